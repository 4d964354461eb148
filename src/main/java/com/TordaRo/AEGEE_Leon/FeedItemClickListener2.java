/*
 * Routes a tap on a feed row to a screen chosen from the post's contents. Posts with a linked
 * object id are generated posts, and their text prefix picks either the event detail screen or the
 * activity screen. Posts without a linked id open the plain post viewer with the author, time,
 * image and text. Each target is added through MainActivity.addFragment, so the feed stays
 * underneath.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.TordaRo.AEGEE_Leon.model.Event;

class FeedItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewsFeedFragment fragment;

    FeedItemClickListener2(NewsFeedFragment fragment) {
            super();
            this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // A non-null linked id marks a generated post, and its text must also be non-null, or
            // the tap does nothing.
            if (((Event) fragment.feedItems.get(position)).getFkObjectId() != null) {
                    if (((Event) fragment.feedItems.get(position)).getText() != null) {
                            String feedPostText = ((Event) fragment.feedItems.get(position)).getText().toString();
                            String strEventText = "Campus-Club has created the event";
                            String strActivityPostText = "The new activity ";
                            // regionMatches from offset 0 over the prefix length is a
                            // case-sensitive starts-with test, and text that matches neither
                            // prefix leaves the tap without effect.
                            if (feedPostText.regionMatches(0, strEventText, 0, strEventText.length())) {
                                    EventDetailFragment eventDetailFragment = new EventDetailFragment();
                                    Bundle args = new Bundle();
                                    args.putString("viewEventObjectID",
                                                    ((Event) fragment.feedItems.get(position)).getFkObjectId());
                                    eventDetailFragment.setArguments(args);
                                    ((MainActivity) fragment.getActivity())
                                                    .addFragment(eventDetailFragment, true);
                            } else if (feedPostText.regionMatches(0, strActivityPostText, 0,
                                            strActivityPostText.length())) {
                                    // The activity name is the text between the prefix and the
                                    // marker. For "The new activity Yoga is live! You can now
                                    // activate…" the prefix length is 17 and the marker index is
                                    // 21, so substring(17, 21) gives "Yoga".
                                    int pos = feedPostText.indexOf(" is live! You can now activate");
                                    String actName = feedPostText.substring(strActivityPostText.length(), pos);
                                    CurrentActivitiesFragment activitiesFrag = new CurrentActivitiesFragment();
                                    Bundle args = new Bundle();
                                    args.putString("ActivityName", actName);
                                    args.putString("ActivityObjectID",
                                                    ((Event) fragment.feedItems.get(position)).getFkObjectId());
                                    activitiesFrag.setArguments(args);
                                    ((MainActivity) fragment.getActivity())
                                                    .addFragment(activitiesFrag, true);
                            }
                    }
            } else {
                    ViewPostFragment viewPostFragment = new ViewPostFragment();
                    Bundle args = new Bundle();
                    args.putString("newsFeedPost", "View News Feed");
                    // The user name was set only when FeedListCallback found the author's id in
                    // userNames.
                    args.putString("feedUsername", ((Event) fragment.feedItems.get(position)).getUserName());
                    args.putString("feedTime", ((Event) fragment.feedItems.get(position)).getTime());
                    args.putString("feedImage", ((Event) fragment.feedItems.get(position)).getImageUrl());
                    args.putString("feedText", ((Event) fragment.feedItems.get(position)).getText());
                    viewPostFragment.setArguments(args);
                    ((MainActivity) fragment.getActivity()).addFragment(viewPostFragment, true);
            }
    }
}
