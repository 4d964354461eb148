/*
 * Closes the delete dialog when its no button is pressed, leaving the list unchanged.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2
implements View.OnClickListener
{

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final DeleteActivityListener parent;
	private final Dialog dialog;

	DismissDialogListener2(DeleteActivityListener deleteActivityListener, Dialog dialog)
	{
		parent = deleteActivityListener;
		this.dialog = dialog;
	}
}
