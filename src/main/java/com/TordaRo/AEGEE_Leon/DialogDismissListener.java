/*
 * Click listener that only dismisses the dialog it was built with and leaves the owning fragment
 * as it is.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

/* #######  For dismiss dialog ####### */
class DialogDismissListener implements View.OnClickListener 
{
	final CreateFeedFragment3 owner;
	private final Dialog dialog;
	
	DialogDismissListener(CreateFeedFragment3 owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
	}
}
