package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class CreateFeedKeyListener2 implements View.OnKeyListener {
    final CreateFeedFragment2 fragment;

    CreateFeedKeyListener2(CreateFeedFragment2 createFeedFragment2) {
        this.fragment = createFeedFragment2;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key release leaves the screen, not only back. Key down is returned unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            this.fragment.goBack();
            return true;
        }
        return false;
    }
}
