package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back navigation for the edit-events screen.
 */
class EditEventsKeyListener implements View.OnKeyListener {
    final EditEventsFragment fragment;

    EditEventsKeyListener(EditEventsFragment editEventsFragment) {
        this.fragment = editEventsFragment;
    }

    // Reacts on key release only; falls back to the home screen when nothing can be popped.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Only the back key's release gets here. A successful pop consumes the event.
        if (((MainActivity)this.fragment.getActivity()).popBackStack()) {
            return true;
        }
        ((MainActivity) this.fragment.getActivity()).replaceFragment(new NewsFeedFragment(), false);
        return true;
    }
}
