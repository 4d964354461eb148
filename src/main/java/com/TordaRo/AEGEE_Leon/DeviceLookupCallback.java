package com.TordaRo.AEGEE_Leon;

import android.content.Context;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Handles the RegisteredDevice lookup for this token and creates a record if none is found.
 */
class DeviceLookupCallback implements GetCallback<ParseObject> {
    final NewsFeedFragment fragment;
    private final String deviceToken;
    // The save may end after the user has left the news feed and the fragment its activity
    final Context context;

    DeviceLookupCallback(NewsFeedFragment fragment, String token) {
            super();
            this.fragment = fragment;
            deviceToken = token;
            context = fragment.getActivity().getApplicationContext();
    }

    /**
     * Any lookup error counts as "not found". When a user is logged in, nothing is created and
     * "isRegistered" goes back to false.
     */
    public void done(ParseObject device, ParseException e) {
            try {
                    // No record found for this token: register the device without a user
                    if (e != null && !AppUtils.getBoolean(context, "isUserLogin") && deviceToken != null) {
                            if (AppUtils.isNetworkAvailable(context)) {
                                    ParseObject device1 = new ParseObject("RegisteredDevice");
                                    device1.put("DeviceToken", deviceToken);
                                    // An empty fk_UserID stores the device without a linked user.
                                    device1.put("fk_UserID", "");
                                    device1.saveInBackground(new DeviceSaveCallback2(this));
                            } else {
                                    AppUtils.saveBoolean(context, false, "isRegistered");
                            }
                    } else if (e != null) {
                            AppUtils.saveBoolean(context, false, "isRegistered");
                    }
            } catch (Exception ex) {
                AppUtils.dismissProgressDialog();
                ex.printStackTrace();
            }
    }
}
