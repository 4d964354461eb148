package com.TordaRo.AEGEE_Leon;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

final OfflineMapFragment fragment;

SearchEditorActionListener(OfflineMapFragment offlineMapFragment) {
    this.fragment = offlineMapFragment;
}

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Either a hardware Enter key press (its down event, not also its up) or the IME Done action
    // submits the search.
    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
        fragment.map.clear();
        fragment.searchSubmitted = true; //the user submitted his search
        //Close keyboard
        AppUtils.hideKeyboard(fragment.getActivity());
        //get the query and filter it in the arrays
        fragment.filterPlaces(fragment.searchInput.getText().toString());
    }
    // Returns true for every action, handled or not, so none of them passes on to other handlers.
    return true; //the listener has consumed the event
}}
