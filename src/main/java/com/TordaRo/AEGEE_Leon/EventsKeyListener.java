package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back navigation for the calendar screen, with the same rules as the edit list.
 */
class EventsKeyListener implements View.OnKeyListener {
    final EventsFragment fragment;

    EventsKeyListener(EventsFragment eventsFragment) {
        this.fragment = eventsFragment;
    }

    // Reacts on key release only; falls back to the home screen when nothing can be popped.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
       
        // Only the back key's release gets here. If nothing pops, the home screen replaces
        // this one.
        if (((MainActivity)this.fragment.getActivity()).popBackStack()) {
            return true;
        }
        ((MainActivity) this.fragment.getActivity()).replaceFragment(new NewsFeedFragment(), false);
        return true;
    }
}
