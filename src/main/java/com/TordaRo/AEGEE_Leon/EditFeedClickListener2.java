/*
 * Opens the feed editor in place of the current screen. The editor is prefilled with the
 * long-pressed post's object id, text and image URL.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.TordaRo.AEGEE_Leon.model.Event;

class EditFeedClickListener2 implements View.OnClickListener {
    final NewsFeedFragment fragment;
    private final int position;
    private final String feedType;
    private final Dialog dialog;

    EditFeedClickListener2(NewsFeedFragment fragment, int position, String feedType, Dialog dialog) {
            super();
        this.fragment = fragment;
        this.position = position;
        this.feedType = feedType;
        this.dialog = dialog;
    }

    public void onClick(View v) {
            // All three values come from the same list entry, so position must still be valid when
            // Edit is tapped.
            String feedObjectId = ((Event) fragment.feedItems.get(position)).getObjectId();
            String feedDesc = ((Event) fragment.feedItems.get(position)).getText();
            String feedImage = ((Event) fragment.feedItems.get(position)).getImageUrl();
            CreateFeedFragment2 createNewsFeed = new CreateFeedFragment2();
            Bundle args = new Bundle();
            // The type string ("eventPost", "activityPost" or "newsFeedPost", as passed by the
            // long-click listener) is stored under a key equal to its own value.
            args.putString(feedType, feedType);
            args.putString("editFeedObjectId", feedObjectId);
            args.putString("editFeedDesc", feedDesc);
            args.putString("editFeedImage", feedImage);
            // The row index travels with the other values so the editor knows which list entry it
            // came from.
            args.putInt("listPosition", position);
            createNewsFeed.setArguments(args);
            ((MainActivity) fragment.getActivity())
                            .replaceFragment(createNewsFeed, true);
            // The dialog is dismissed only after the fragment replacement has been requested.
            dialog.dismiss();
    }
}
