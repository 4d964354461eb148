package com.TordaRo.AEGEE_Leon;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * The app's Application: connects Parse to the server named in res/values/parse.xml and saves this
 * installation. The news feed registers the device once its push token is known.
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
    }
}
