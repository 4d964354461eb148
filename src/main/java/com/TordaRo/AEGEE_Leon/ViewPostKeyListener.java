package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.View;

class ViewPostKeyListener implements View.OnKeyListener {

final ViewPostFragment fragment;

ViewPostKeyListener(ViewPostFragment viewPostFragment) {
    this.fragment = viewPostFragment;
}

@Override
public boolean onKey(View v,int keyCode,KeyEvent event) {
    // The back key, on any action other than down, pops the back stack. Down events and other keys
    // are not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {

        ((MainActivity) fragment.getActivity()).popBackStack();

        return true;
    } else {
        return false;
    }
}}
