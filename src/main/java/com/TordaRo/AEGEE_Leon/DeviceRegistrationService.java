package com.TordaRo.AEGEE_Leon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Registers the device for pushes: the same RegisteredDevice lookup as the news feed's, handled by
 * RegistrationGetCallback. Nothing starts it: run beside the news feed's, each lookup finds no row
 * and each inserts one.
 */
public class DeviceRegistrationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerDevice();
        // The callbacks only use the application context, so the service need not stay.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void registerDevice() {
        if (!AppUtils.getBoolean(getApplicationContext(), "isRegistered")) {
            String deviceToken = ParseInstallation.getCurrentInstallation().getString("deviceToken");
            if (deviceToken != null) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("RegisteredDevice");
                query.whereEqualTo("DeviceToken", deviceToken);
                query.getFirstInBackground(new RegistrationGetCallback(this, deviceToken));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
