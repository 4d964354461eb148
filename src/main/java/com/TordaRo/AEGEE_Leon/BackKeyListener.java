package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * Any key's non-down event opens the news feed and is consumed; down events are passed on.
 */
class BackKeyListener implements OnKeyListener {

    final AboutUsFragment owner;

    BackKeyListener(AboutUsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            ((MainActivity) owner.getActivity()).replaceFragment(new NewsFeedFragment(), false);
            return true;
        } else {
            return false;
        }
    }
}
