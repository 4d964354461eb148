/*
 * Builds the fragment's user id to name map from all UserMaster objects. It then queries the shown
 * activity's ActivityFeeds, newest first, and hands them to FeedQueryCallback. An error or an
 * empty user list stops here, so no feeds are loaded and userNames stays as it was.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.List;

class UserNamesCallback implements FindCallback<ParseObject> {
    final CurrentActivitiesFragment fragment;

    UserNamesCallback(CurrentActivitiesFragment currentActivitiesFragment) {
        fragment = currentActivitiesFragment;
    }

    @Override
    public void done(List<ParseObject> userList, ParseException e1) {
        if (e1 == null && userList.size() > 0) {
            // A new map replaces any earlier one, so a second, network call after the cached one
            // starts fresh.
            fragment.userNames = new HashMap();
            for (int i = 0; i < userList.size(); i++) {
                // A user without a UserName maps to null.
                fragment.userNames.put(userList.get(i).getObjectId(), userList.get(i).getString("UserName"));
            }
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ActivityFeeds");
            query.orderByDescending("createdAt");
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
            // Feeds are kept when their fk_ActivityID contains the activity's object id.
            query.whereContains("fk_ActivityID", fragment.activityObjectId);
            query.findInBackground(new FeedQueryCallback(this));
        }
    }
}
