/*
 * Handles the lookup of this device's registration record. When the lookup returns an error, it
 * creates a RegisteredDevice record holding the device token and an empty fk_UserID. It does so
 * only when no user is signed in (isUserLogin false), a token exists and the network is up.
 * DeviceSaveCallback then records the outcome in the isRegistered flag.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class DeviceRegisterCallback implements GetCallback<ParseObject> {
    final GlobalApplication application;
    private final String deviceToken;

    DeviceRegisterCallback(GlobalApplication application, String deviceToken) {
       this.application = application;
        this.deviceToken = deviceToken;
    }

    @Override
    public void done(ParseObject entity, ParseException parseException) {
        // The device is not registered yet when the lookup fails
        if (parseException != null) {

            if (!AppUtils.getBoolean(application, "isUserLogin")) {

                if (deviceToken != null) {

                    if (AppUtils.isNetworkAvailable(application)) {

                        ParseObject obj = new ParseObject("RegisteredDevice");
                        obj.put("DeviceToken", deviceToken);
                        obj.put("fk_UserID", "");
                        obj.saveInBackground(new DeviceSaveCallback(this));

                    } else {
                        // Offline, no save is attempted and the device is marked unregistered.
                        AppUtils.saveBoolean(application, false, "isRegistered");
                    }
                }
            }
        }
    }
}
