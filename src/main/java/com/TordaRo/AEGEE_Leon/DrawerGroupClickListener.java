/*
 * Handles taps on a drawer group row by asking MainActivity to show the fragment for that group
 * position.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.widget.ExpandableListView;

class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MainActivity activity;

    DrawerGroupClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        activity.showFragment(groupPosition);
        // Returning true consumes the click, so the list does not expand or collapse the group
        // itself.
        return true;
    }
}
