package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * The back key's non-down event opens the news feed and is consumed; down events and other keys
 * are passed on.
 */
class BackKeyListener implements OnKeyListener {

    final AboutUsFragment owner;

    BackKeyListener(AboutUsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
            ((MainActivity) owner.getActivity()).replaceFragment(new NewsFeedFragment(), false);
            return true;
        } else {
            return false;
        }
    }
}
