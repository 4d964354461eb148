/*
 * Handles No in the delete-account confirmation by dismissing the dialog, without reading or
 * changing any account data.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/* package */class DismissDialogListener implements OnClickListener {
	final AccountMenuItemClickListener menuListener;
	private final Dialog dialog;

	DismissDialogListener(AccountMenuItemClickListener menuListener_,
                          Dialog dialog_) {
		menuListener = menuListener_;
		dialog = dialog_;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
