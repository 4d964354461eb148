/*
 * Ok handler of the user-exists dialog: it clears the user name and keyword fields and their
 * hints, then closes the progress dialog started by the name check and finally this dialog.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class ResetFieldsClickListener implements View.OnClickListener
{
	final CreateAccountFragment owner;
	private final Dialog dialog;

	ResetFieldsClickListener(CreateAccountFragment parent, Dialog dialog)
	{
		this.owner = parent;
		this.dialog = dialog;
	}

	/* Clear the user name and keyword fields and close the dialog */
	@Override
	public void onClick(View v)
	{
		owner.userNameEdit.setText("");
		owner.userNameEdit.setHint("");
		owner.keywordEdit.setText("");
		owner.keywordEdit.setHint("");
		AppUtils.dismissProgressDialog();
		this.dialog.dismiss();
	}
}
