/*
 * Converts the result of a query for activity records into ActivityItem objects and installs them,
 * together with MainActivity's existing drawerItems, as a new ActivityListAdapter2 on the drawer
 * list. For each record it copies the object id and the ActivityName field, and copies the
 * followedByUsers and followedByDevices lists with null entries dropped. The adapter is rebuilt in
 * every outcome. After the loop finishes, or after an exception inside it through the finally
 * block, it gets the items built so far. When the query reports an error, it gets none.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.adapter.ActivityListAdapter2;
import com.TordaRo.AEGEE_Leon.model.ActivityItem;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class ActivityQueryCallback implements FindCallback<ParseObject> {
    final MainActivity activity;

    ActivityQueryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> activityList, ParseException e) {

        // Shared by both branches, so when the query fails the adapter still receives a list, just
        // an empty one.
        ArrayList drawerSubItems = new ArrayList<>();
        if (e == null) {
            try {

                for (int i = 0; i < activityList.size(); i++) {
                    ActivityItem activityItem = new ActivityItem();
                    activityItem.setObjectId(activityList.get(i).getObjectId());
                    activityItem.setName(activityList.get(i).getString("ActivityName"));
                    // The setter is called only when the field exists, so a record without the
                    // list leaves the item's list at whatever ActivityItem starts with.
                    if (activityList.get(i).getList("followedByUsers") != null) {

                        List<String> usersList = activityList.get(i).getList("followedByUsers");

                        ArrayList trimmedList = new ArrayList<>();
                        for (String string : usersList) {
                            if (string != null) {
                                trimmedList.add(string);
                            }
                        }
                        activityItem.setFollowedByUsers(trimmedList);
                    }
                    if (activityList.get(i).getList("followedByDevices") != null) {

                        List<String> devicesList = activityList.get(i).getList("followedByDevices");

                        ArrayList trimmedList = new ArrayList<>();
                        for (String string : devicesList) {
                            if (string != null) {
                                trimmedList.add(string);
                            }
                        }
                        activityItem.setFollowedByDevices(trimmedList);
                    }
                    drawerSubItems.add(activityItem);

                }
            } finally {
                activity.adapter = new ActivityListAdapter2(activity, activity.drawerItems, drawerSubItems);
                activity.drawerList.setAdapter(activity.adapter);
            }
        } else {
            activity.adapter = new ActivityListAdapter2(activity, activity.drawerItems, drawerSubItems);
            activity.drawerList.setAdapter(activity.adapter);
        }
    }
}
