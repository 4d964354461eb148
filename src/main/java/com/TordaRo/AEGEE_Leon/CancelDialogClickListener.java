/*
 * Closes the edit-feed confirmation dialog when its Cancel button is tapped, leaving the feed
 * unchanged.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener{
	private final Dialog dialog;
	final EditFeedFragment fragment;

	CancelDialogClickListener(EditFeedFragment f,Dialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}

}
