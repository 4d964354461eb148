/*
 * First stage of loading the feed: turns the UserMaster result into the fragment's userNames map
 * from user object id to UserName. It then calls loadNewsFeed, so FeedListCallback can name each
 * post's author.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

class NewsFeedCallback implements FindCallback<ParseObject> {
    final NewsFeedFragment fragment;

    NewsFeedCallback(NewsFeedFragment fragment) {
            super();
            this.fragment = fragment;
    }

    public void done(List<ParseObject> userList, ParseException e) {
            if (e == null) {
                    System.out.println("IN getNewsFeed: DATA");
                    if (userList.size() > 0) {
                            // A fresh map is built on each call, and a cached answer followed by a
                            // network answer triggers loadNewsFeed each time.
                            fragment.userNames = new HashMap();
                            for (int i = 0; i < userList.size(); i++) {
                                    ParseObject temp = userList.get(i);
                                    fragment.userNames.put(temp.getObjectId(), temp.getString("UserName"));
                            }
                        fragment.loadNewsFeed();
                    } else {
                            // With no users the feed is never loaded, and only the progress dialog
                            // closes.
                            AppUtils.dismissProgressDialog();
                    }
            } else {
                    System.out.println("IN getNewsFeed: NULL");
                    AppUtils.dismissProgressDialog();
            }
    }
}
