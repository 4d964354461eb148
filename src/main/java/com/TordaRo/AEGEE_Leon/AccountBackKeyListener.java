/*
 * Handles Back on the account screen: it pops MainActivity's back stack and, when nothing was
 * popped, shows a new news feed fragment instead.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// setup back key Listener

/* package */class AccountBackKeyListener implements OnKeyListener {
	final AccountFragment accountFragment;

	AccountBackKeyListener(AccountFragment accountFragment_) {
		accountFragment = accountFragment_;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Ignoring ACTION_DOWN keeps a single press from navigating twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {

			if (!((MainActivity) accountFragment.getActivity()).popBackStack()) {
				((MainActivity) accountFragment.getActivity())
						.replaceFragment(new NewsFeedFragment(), false);
			}
			return true;
		}
		return false;
	}
}
