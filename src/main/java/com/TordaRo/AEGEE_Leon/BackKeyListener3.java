/*
 * Handles the back key on the settings screen. On key release it pops the activity's back stack,
 * and if nothing was popped it replaces the screen with a new NewsFeedFragment.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener3 implements View.OnKeyListener {
    final SettingsFragment settingsFragment;

    BackKeyListener3(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        // Only non-down actions navigate, so one press moves once; a down event returns false and
        // is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
            b = true;

            if (!((MainActivity) settingsFragment.getActivity())
                    .popBackStack())
                ((MainActivity) settingsFragment.getActivity())
                        .replaceFragment(new NewsFeedFragment(), false);
        }
        return b;
    }
}
