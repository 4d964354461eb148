package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * Third step of posting. It reads the activity's followers and queries their RegisteredDevice
 * rows, one query for followed users and one for followed devices. Each query's result goes to a
 * FollowFeedPushSender.
 */
class FeedFollowersCallback implements GetCallback<ParseObject> {

    final FeedSaveCallback2 parentCallback;

    FeedFollowersCallback(FeedSaveCallback2 parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void done(ParseObject object, ParseException e)
    {
        if (e == null) {
            // push users
            List<String> pushUserList;

            // A missing followedByUsers list skips the user query. An empty list still runs it.
            if (object.getList("followedByUsers") != null) {
                pushUserList = object
                        .getList("followedByUsers");
            } else {
                pushUserList = null;
            }

            if (pushUserList != null) {

                // Selects the devices whose fk_UserID appears in the list of following users.
                ParseQuery<ParseObject> pushUserQuery = ParseQuery
                        .getQuery("RegisteredDevice");
                // Query for devices registered by following
                // users
                pushUserQuery.whereContainedIn("fk_UserID", pushUserList);
                pushUserQuery.findInBackground(
                        new FollowFeedPushSender(this));
            }

            // followerdevice

            List<String> pushDeviceList;

            if (object.getList("followedByDevices") != null) {
                pushDeviceList = object
                        .getList("followedByDevices");

            } else {
                pushDeviceList = null;
            }

            if (pushDeviceList != null) {
                // Selects only rows with an empty fk_UserID whose DeviceToken appears in
                // followedByDevices.
                ParseQuery<ParseObject> pushDeviceQuery = ParseQuery
                        .getQuery("RegisteredDevice");
                // Query for devices registered by
                // following devices
                pushDeviceQuery.whereEqualTo("fk_UserID",
                        "");
                pushDeviceQuery.whereContainedIn(
                        "DeviceToken", pushDeviceList);
                pushDeviceQuery
                        .findInBackground(new FollowFeedPushSender(
                                this));

            }

        }

    }	
		
		
}
