/*
 * Opens MainActivity and finishes the splash activity, so pressing back on the main screen does
 * not return to the splash.
 */
package com.TordaRo.AEGEE_Leon;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {
    final SplashActivity activity;

    LaunchMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
