package com.TordaRo.AEGEE_Leon;

import android.app.Application;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * The app's Application: connects Parse to the server named in res/values/parse.xml, saves this
 * installation and registers the device once its push token is known.
 */
public class GlobalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // No local datastore: the queries' cache policies throw with it.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        ParseInstallation.getCurrentInstallation().saveInBackground();
        registerDevice();
    }

    /**
     * Looks up this device's RegisteredDevice row while "isRegistered" is false; DeviceRegisterCallback
     * creates the row when none is found. Without a token yet (the SDK sets it after its own push
     * registration) nothing is done.
     */
    private void registerDevice() {
        if (!AppUtils.getBoolean(this, "isRegistered")) {
            String deviceToken = ParseInstallation.getCurrentInstallation().getString("deviceToken");
            if (deviceToken != null) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("RegisteredDevice");
                query.whereEqualTo("DeviceToken", deviceToken);
                query.getFirstInBackground(new DeviceRegisterCallback(this, deviceToken));
            }
        }
    }
}
