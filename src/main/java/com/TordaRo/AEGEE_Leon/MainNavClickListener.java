/*
 * Returns to the main news feed: it closes the drawer, clears the whole fragment back stack, then
 * puts a new NewsFeedFragment with empty arguments into the content frame.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

class MainNavClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainNavClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.closeDrawer(activity.drawerContent);
        NewsFeedFragment mainNav = new NewsFeedFragment();
        Bundle bundle = new Bundle();
        mainNav.setArguments(bundle);
        // A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry, so Back
        // afterwards does not lead to earlier screens.
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mainNav).commit();
    }
}
