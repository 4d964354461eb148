package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class EditFeedKeyListener implements View.OnKeyListener {
	final EditFeedFragment fragment;

	EditFeedKeyListener(EditFeedFragment f) {
		fragment = f;
	}

	/**
	 * The back key returns to main on a non-ACTION_DOWN event. Down events and other keys are left
	 * unconsumed.
	 */
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
			fragment.returnToMain();
			return true;
		} else {
			return false;
		}
	}
}
