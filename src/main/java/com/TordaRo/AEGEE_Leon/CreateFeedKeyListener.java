package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class CreateFeedKeyListener implements View.OnKeyListener {
	final CreateFeedFragment fragment;

	CreateFeedKeyListener(CreateFeedFragment f) {
		fragment = f;
	}

	/**
	 * Any key, not only back, returns to main on a non-ACTION_DOWN event such as the release. Down
	 * events are left unconsumed.
	 */
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			fragment.returnToMain();
			return true;
		} else {
			return false;
		}
	}
}
