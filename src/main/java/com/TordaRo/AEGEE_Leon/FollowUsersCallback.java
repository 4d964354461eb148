/*
 * Sets the follow toggle for a logged-in user. It checks, ignoring case, whether the fragment's
 * parseObjId appears in the fetched activity's followedByUsers list. Found checks the toggle,
 * absent unchecks it. An error, a null object or an empty or missing list leave it unchanged.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class FollowUsersCallback implements GetCallback<ParseObject> {
    final CurrentActivitiesFragment fragment;

    FollowUsersCallback(CurrentActivitiesFragment currentActivitiesFragment) {
        fragment = currentActivitiesFragment;
    }

    @Override
    public void done(ParseObject event, ParseException e) {
        if (e == null && event != null) {
            List<String> users = new ArrayList<String>();

            if (event.getList("followedByUsers") != null) {
                users = event.getList("followedByUsers");
            }
            if (users != null && users.size() > 0) {
                boolean contains = false;
                for (String str : users) {
                    // parseObjId was read from preferences in loadActivity before this query was
                    // started.
                    if (str.equalsIgnoreCase(fragment.parseObjId)) {
                        contains = true;
                        break;
                    }
                }
                if (contains)
                    fragment.followToggle.setChecked(true);
                else
                    fragment.followToggle.setChecked(false);
            }
        }
    }
}
