/*
 * Sends each change of the follow toggle to CurrentActivitiesFragment.updateFollow, which saves
 * the new follow state for the shown activity.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.CompoundButton;

class FollowToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CurrentActivitiesFragment fragment;

    FollowToggleListener(CurrentActivitiesFragment currentActivitiesFragment) {
        fragment = currentActivitiesFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        System.out.println("I am Calling From NotificationbtnFollowEvent");


        fragment.updateFollow(isChecked);
    }
}
