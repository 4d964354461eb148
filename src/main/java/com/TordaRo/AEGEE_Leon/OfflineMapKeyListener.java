package com.TordaRo.AEGEE_Leon;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

class OfflineMapKeyListener implements View.OnKeyListener {

final OfflineMapFragment fragment;

OfflineMapKeyListener(OfflineMapFragment offlineMapFragment) {
    this.fragment = offlineMapFragment;
}

@Override
public boolean onKey(View v,int keyCode,KeyEvent event) {
    // The back key, on any action other than down, replaces the map with a new NewsFeedFragment.
    // Down events and other keys return false and are not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
        MainActivity activity = (MainActivity) fragment.getActivity();

        Fragment newsFeedFragment = new NewsFeedFragment();
        activity.replaceFragment(newsFeedFragment, false);

        return true;
    } else {
        return false;
    }
}}
