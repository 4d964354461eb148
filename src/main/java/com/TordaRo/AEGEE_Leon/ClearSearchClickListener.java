/*
 * Empties the map fragment's search box, which makes its text watcher replot all loaded places.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

final OfflineMapFragment fragment;

ClearSearchClickListener(OfflineMapFragment offlineMapFragment) {
    this.fragment = offlineMapFragment;
}

@Override
public void onClick(View v) {
    fragment.searchInput.getText().clear();
}}
