/*
 * Opens the edit/delete options dialog on a long press, but only for a logged-in user. The feed
 * type uses the same classification as the tap listener: eventPost or activityPost by text prefix,
 * and newsFeedPost when the post has no linked id.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.widget.AdapterView;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;

class FeedItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final NewsFeedFragment fragment;

    FeedItemLongClickListener2(NewsFeedFragment fragment) {
            super();
            this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
            if (AppUtils.getBoolean(fragment.getActivity(), "isUserLogin")) {
                if (((Event) fragment.feedItems.get(position)).getFkObjectId() != null) {
                    if (((Event) fragment.feedItems.get(position)).getText() != null) {
                        String feedPostText = ((Event) fragment.feedItems.get(position)).getText().toString();
                        String strEventText = "Campus-Club has created the event";
                        String strActivityPostText = "The new activity ";
                        if (feedPostText.regionMatches(0, strEventText, 0,
                                strEventText.length())) {
                            fragment.showFeedOptions(position, "eventPost");
                        } else if (feedPostText.regionMatches(0, strActivityPostText, 0, strActivityPostText.length())) {
                            fragment.showFeedOptions(position, "activityPost");
                        }
                    }
                } else {
                    // Plain posts need no text check, so every one of them gets the options
                    // dialog.
                    fragment.showFeedOptions(position, "newsFeedPost");
                }
            }
            // Returning true consumes the long press in every case, so no normal item click
            // follows, even when no dialog was shown because the user is logged out or the text
            // matched no prefix.
            return true;
    }

}
