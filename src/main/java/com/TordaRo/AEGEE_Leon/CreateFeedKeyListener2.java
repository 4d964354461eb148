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
        // The back key's release leaves the screen. Key down and other keys are returned unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
            this.fragment.goBack();
            return true;
        }
        return false;
    }
}
