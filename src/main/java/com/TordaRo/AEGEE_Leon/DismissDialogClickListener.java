/*
 * Closes the create-feed confirmation dialog when its Cancel button is tapped, so nothing is
 * posted.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final CreateFeedFragment fragment;
	private final Dialog dialog;

	DismissDialogClickListener(CreateFeedFragment f, Dialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
