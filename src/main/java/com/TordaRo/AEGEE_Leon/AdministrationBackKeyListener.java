/*
 * Handles Back on the administration screen: it pops MainActivity's back stack and, when nothing
 * was popped, shows a new news feed fragment without adding it to the stack.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// setup back key Listener
/* package */class AdministrationBackKeyListener implements OnKeyListener {
	final AdministrationFragment fragment;

	AdministrationBackKeyListener(AdministrationFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Ignoring ACTION_DOWN keeps a single press from navigating twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {

			if (!((MainActivity) fragment.getActivity()).popBackStack()) {
				((MainActivity) fragment.getActivity())
						.replaceFragment(new NewsFeedFragment(), false);
			}
			return true;
		}
		return false;
	}
}
