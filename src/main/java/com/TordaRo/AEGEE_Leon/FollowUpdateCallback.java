/*
 * Applies a follow or unfollow to the fetched ActivityMaster object and saves it. Logged-in users
 * are identified by the parseObjId preference in followedByUsers, other visitors by this
 * installation's deviceToken in followedByDevices. Following uses addUnique, so an id already in
 * the list is not added twice. Unfollowing goes through the fragment's removeFromFollowList.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

class FollowUpdateCallback implements GetCallback<ParseObject> {
    private final boolean follow;
    final CurrentActivitiesFragment fragment;

    FollowUpdateCallback(CurrentActivitiesFragment currentActivitiesFragment, boolean follow) {
        fragment = currentActivitiesFragment;
        this.follow = follow;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        if (e == null) {
            try {
                if (follow) {
                    if (AppUtils.getBoolean(fragment.getActivity(), "isUserLogin"))
                        object.addUnique("followedByUsers", AppUtils.getPreference(fragment.getActivity(), "parseObjId"));
                    else
                        object.addUnique("followedByDevices", ParseInstallation.getCurrentInstallation().get("deviceToken"));
                } else {
                    if (AppUtils.getBoolean(fragment.getActivity(), "isUserLogin")) {
                        String parseObjId = AppUtils.getPreference(fragment.getActivity(), "parseObjId");
                        fragment.removeFromFollowList(object, parseObjId, "followedByUsers");
                    } else {
                        String deviceToken = ParseInstallation.getCurrentInstallation().get("deviceToken").toString();
                        fragment.removeFromFollowList(object, deviceToken, "followedByDevices");
                    }
                }
                // Runs for both branches, so the addUnique change of a follow is saved here.
                object.saveInBackground();
            } catch (Exception e1) {
                // Any exception while updating is only logged and nothing more is done.
                e1.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }
}
