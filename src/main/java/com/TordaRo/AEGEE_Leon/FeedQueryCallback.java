/*
 * Converts the feed records from a query into Event objects for the fragment held by the
 * UserNamesCallback, then shows them through a new NewsFeedAdapter. Each record's creation time is
 * formatted as text, and its Description and Image URL are copied. Its fk_UserID is resolved to a
 * display name through the fragment's userNames map, which must already be filled when this
 * callback runs. With no records, the list is hidden and a no-data message is shown. On a query
 * error, only the progress dialog is dismissed and the view is left as it was.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;

import com.TordaRo.AEGEE_Leon.adapter.NewsFeedAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FeedQueryCallback implements FindCallback<ParseObject> {

    final UserNamesCallback feedHolder;

    FeedQueryCallback(UserNamesCallback feedHolder) {
        this.feedHolder = feedHolder;
    }

    @Override
    public void done(List<ParseObject> feeds, ParseException e) {

            if (e == null) {
                if (feeds.size() > 0) {
                    try {
                        // A fresh list replaces the previous feed items, so running the query
                        // again does not append duplicates.
                        feedHolder.fragment.feedItems = new ArrayList<>();
                        for (int i = 0; i < feeds.size(); i++) {

                            Event feedData = new Event();

                            if (feeds.get(i).getCreatedAt() != null) {


                                Date parseDate = feeds.get(i).getCreatedAt();
                                // The pattern gives a two-digit day, the short month name, the
                                // year, then 12-hour time with an AM/PM marker, all in the
                                // device's default locale and time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
                                String date = sdf.format(parseDate);
                                feedData.setTime(date);
                            } else {
                                feedData.setTime("");
                            }

                            if (feeds.get(i).get("Description") != null) {
                                feedData.setDescription(feeds.get(i).get("Description").toString());
                            } else {
                                feedData.setDescription("");
                            }


                            // Without an Image the URL stays unset, unlike time and description,
                            // which fall back to an empty string.
                            if (feeds.get(i).get("Image") != null) {
                                ParseFile userImage = (ParseFile) feeds.get(i).get("Image");
                                feedData.setImageUrl(userImage.getUrl());
                            }

                            String fkUserId = feeds.get(i).getString("fk_UserID");
                            if (fkUserId != null) {
                                // A user id missing from the userNames map leaves the item's user
                                // name unset instead of failing.
                                String fkUserName = feedHolder.fragment.userNames.get(fkUserId);

                                if (fkUserName != null) {
                                    feedData.setUserName(fkUserName);
                                }
                            }

                            feedData.setObjectId(feeds.get(i).getObjectId());
                            feedHolder.fragment.feedItems.add(feedData);
                        }

                    } finally {
                        // Runs even if building an item throws, so the progress dialog still
                        // closes and the adapter shows the items converted up to that point.
                        AppUtils.dismissProgressDialog();
                        feedHolder.fragment.feedAdapter = new NewsFeedAdapter(feedHolder.fragment.getActivity(), feedHolder.fragment.feedItems);
                        feedHolder.fragment.listView.setAdapter(feedHolder.fragment.feedAdapter);
                        feedHolder.fragment.listView.setVisibility(View.VISIBLE);
                        feedHolder.fragment.noDataText.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.dismissProgressDialog();
                    feedHolder.fragment.listView.setVisibility(View.GONE);
                    feedHolder.fragment.noDataText.setVisibility(View.VISIBLE);
                    feedHolder.fragment.noDataText.setText("There are no feeds yet created.");

                }
            } else {
                // Something went wrong.
                AppUtils.dismissProgressDialog();
            }

    }
}
