/*
 * Handles the hardware back key for CurrentActivitiesFragment on key release: it pops
 * MainActivity's back stack and, when popBackStack returns false, replaces the screen with a new
 * NewsFeedFragment.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2 implements View.OnKeyListener {
    final CurrentActivitiesFragment fragment;

    BackKeyListener2(CurrentActivitiesFragment currentActivitiesFragment) {
        fragment = currentActivitiesFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down events and other keys fall through and return false so they reach normal
        // handling; only the back key's release is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.ACTION_DOWN) {

        } else {
            if (!((MainActivity) fragment.getActivity()).popBackStack()) {

                ((MainActivity) fragment.getActivity()).replaceFragment(new NewsFeedFragment(), false);
            }
            return true;
        }
        return false;
    }
}
