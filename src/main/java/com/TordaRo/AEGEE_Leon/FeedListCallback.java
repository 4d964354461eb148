/*
 * Builds the visible news feed from a NewsFeeds query result. Each server row becomes an Event
 * with a formatted creation time, text, image URL, author name, linked object id and object id.
 * The author name is looked up in the userNames map that NewsFeedCallback filled earlier. The new
 * list replaces feedItems and gets a fresh NewsFeedAdapter2, while an empty result shows the
 * no-data message instead. Afterwards, if the device is not yet marked as registered, it starts
 * push registration through the fragment.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;

import com.TordaRo.AEGEE_Leon.adapter.NewsFeedAdapter2;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class FeedListCallback implements FindCallback<ParseObject> {
    final NewsFeedFragment fragment;

    FeedListCallback(NewsFeedFragment fragment) {
            super();
            this.fragment = fragment;
    }

    public void done(List<ParseObject> feeds, ParseException e) {
            if (e == null) {
                    try {
                            System.out.println("IN fillListView: DATA");
                            // With the cache-then-network policy this callback can run twice, and
                            // each run with rows builds a new list, so entries are not duplicated.
                            if (feeds.size() > 0) {
                                    // An empty result skips this, leaving the old feedItems and
                                    // adapter in place and only hiding the list.
                                    fragment.feedItems = new ArrayList();
                                    for (int i = 0; i < feeds.size(); i++) {
                                            Event event = new Event();
                                            Date objDate;
                                            ParseFile file;
                                            String userName;
                                            if (feeds.get(i).getCreatedAt() != null) {
                                                    objDate = feeds.get(i).getCreatedAt();
                                                    // The pattern gives a two-digit day, a short month
                                                    // name in the device locale, a four-digit year and
                                                    // 12-hour time with an AM/PM marker.
                                                    DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a",
                                                                    Locale.getDefault());
                                                    String finalDate = formatter.format(objDate);
                                                    event.setTime(finalDate);
                                            } else {
                                                    // A missing creation time becomes an empty string,
                                                    // so every row gets a non-null time.
                                                    event.setTime("");
                                            }
                                            if (feeds.get(i).getString("FeedText") != null) {
                                                    event.setText(feeds.get(i).getString("FeedText"));
                                            } else {
                                                    event.setText("");
                                            }
                                            // The image URL is null when there is no file or the
                                            // file has no URL.
                                            if (feeds.get(i).getParseFile("FeedImage") != null) {
                                                    file = feeds.get(i).getParseFile("FeedImage");
                                                    if (file.getUrl() != null) {
                                                            event.setImageUrl(file.getUrl());
                                                    } else {
                                                            event.setImageUrl(null);
                                                    }
                                            } else {
                                                    event.setImageUrl(null);
                                            }
                                            String tempUserID = feeds.get(i).getString("fk_UserID");
                                            if (tempUserID != null) {
                                                    // Names are keyed by user object id, so an unknown
                                                    // id or a missing fk_UserID leaves the name unset.
                                                    userName = (String) fragment.userNames.get(tempUserID);
                                                    if (userName != null)
                                                            event.setUserName(userName);
                                            }
                                            // Only generated posts carry fk_ObjectID, and both
                                            // click listeners use its presence to tell them apart
                                            // from plain posts.
                                            if (feeds.get(i).getString("fk_ObjectID") != null) {
                                                    event.setFkObjectId(feeds.get(i).getString("fk_ObjectID"));
                                            }
                                            event.setObjectId(feeds.get(i).getObjectId());
                                            fragment.feedItems.add(event);
                                    }
                                    AppUtils.dismissProgressDialog();
                                    // A new adapter is built because feedItems now refers to a
                                    // different list object.
                                    fragment.feedAdapter = new NewsFeedAdapter2(fragment.getActivity(), fragment.feedItems);
                                    fragment.feedList.setAdapter(fragment.feedAdapter);
                                    fragment.feedList.setVisibility(View.VISIBLE);
                                    fragment.noDataText.setVisibility(View.GONE);
                            } else {
                                    AppUtils.dismissProgressDialog();
                                    fragment.feedList.setVisibility(View.GONE);
                                    fragment.noDataText.setVisibility(View.VISIBLE);
                                    fragment.noDataText.setText("There are no feeds yet created.");
                            }
                            // Runs after both empty and non-empty results.
                            if (AppUtils.getBoolean(fragment.getActivity(), "isRegistered")) {
                                    AppUtils.dismissProgressDialog();
                            } else {
                                    // registerDevice sets isRegistered to true before its lookup,
                                    // so a second, network-backed call of this callback does not
                                    // register again.
                                    fragment.registerDevice();
                            }
                    } catch (Exception ex) {
                        // Any exception while building rows or updating views closes the progress
                        // dialog and skips registration.
                        AppUtils.dismissProgressDialog();
                        ex.printStackTrace();
                    }
            } else {
                    System.out.println("IN fillListView: NULL");
                    // A query error leaves the list as it was and starts no registration.
                    AppUtils.dismissProgressDialog();
            }
    }
}
