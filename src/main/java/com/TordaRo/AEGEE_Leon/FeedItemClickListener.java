/*
 * Opens a ViewPostFragment for the tapped feed row. The item's user name, time, image URL and
 * description are copied from the fragment's feedItems list into its arguments, along with a fixed
 * title string, and the fragment is added through MainActivity.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
    final CurrentActivitiesFragment feedFragment;

    FeedItemClickListener(CurrentActivitiesFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ViewPostFragment vPostFragment = new ViewPostFragment();
        Bundle pBundle = new Bundle();
        pBundle.putString("currentActivityPost", "View Activity Feed");
        // The adapter-view position is used directly as the index into feedItems.
        pBundle.putString("feedUsername", feedFragment.feedItems.get(position).getUserName());
        pBundle.putString("feedTime", feedFragment.feedItems.get(position).getTime());
        pBundle.putString("feedImage", feedFragment.feedItems.get(position).getImageUrl());
        pBundle.putString("feedText", feedFragment.feedItems.get(position).getDescription());
        vPostFragment.setArguments(pBundle);
        ((MainActivity) feedFragment.getActivity()).addFragment(vPostFragment, true);
    }
}
