package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

/**
 * The launcher: shows the splash, re-arms the event reminders from the server and then opens
 * MainActivity.
 */
public class SplashActivity extends Activity {

    // How long the splash stays, in milliseconds
    private static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadEvents();
        new Handler().postDelayed(new LaunchMainRunnable(this), SPLASH_DELAY);
    }

    /**
     * EventSyncCallback sets an alarm for every event whose reminder time is still to come
     */
    private void loadEvents() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("EventsMaster");
        query.findInBackground(new EventSyncCallback(this));
    }

    /**
     * When the reminder of an event starting at start fires, in epoch milliseconds
     */
    Long toOffsetTime(Date start) {
        return start.getTime() - AppConfig.NOTIFICATION_OFFSET;
    }
}
