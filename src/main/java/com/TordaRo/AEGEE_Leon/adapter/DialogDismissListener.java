/*
 * Closes the dialog it was built with when the bound button is clicked, and does nothing else.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final EventDeleteClickListener parent;
	private final Dialog dialog;

	DialogDismissListener(EventDeleteClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
