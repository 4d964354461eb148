/*
 * Sets the follow toggle for a visitor who is not logged in. It checks, ignoring case, whether
 * this installation's deviceToken appears in the fetched activity's followedByDevices list. A
 * match checks the toggle and no match unchecks it. An error, a null object or an empty or missing
 * list leave the toggle as it is.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class FollowDevicesCallback implements GetCallback<ParseObject> {
    final CurrentActivitiesFragment fragment;

    FollowDevicesCallback(CurrentActivitiesFragment currentActivitiesFragment) {
        fragment = currentActivitiesFragment;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (e == null && parseObject != null) {
            List<String> devices = new ArrayList<String>();

            if (parseObject.getList("followedByDevices") != null) {
                devices = parseObject.getList("followedByDevices");
            }
            if (devices != null && devices.size() > 0) {
                boolean contains = false;
                for (String str : devices) {
                    // Compared against the deviceToken field of the current Parse installation.
                    String deviceToken = ParseInstallation.getCurrentInstallation().get("deviceToken").toString();

                    if (str.equalsIgnoreCase(deviceToken)) {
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
