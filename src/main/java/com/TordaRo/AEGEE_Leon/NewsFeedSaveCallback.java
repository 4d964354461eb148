/*
 * Second callback in the chain, run when the news feed record finishes saving. On success it
 * passes the same notification id on to sendPushNotification. On failure it prints the error,
 * closes the progress dialog and shows a server-unavailable toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class NewsFeedSaveCallback implements SaveCallback {

    final CreateEventFragment fragment;
    private final int notificationId;

    NewsFeedSaveCallback(CreateEventFragment fragment, int notificationId) {
        this.fragment = fragment;
        this.notificationId = notificationId;
    }

    @Override
    public void done(ParseException e) {
        // notificationId is only carried through here; it ends up as the alarm's PendingIntent
        // request code.
        if (e == null) {

            ///Sending Push Notification To Parse Installations That Should Be Notified.
            fragment.sendPushNotification(notificationId);

        } else {

            // The push and alarm steps are skipped.
            e.printStackTrace();
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(fragment.getActivity(), "Sorry, the Northgate Society server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
        }
    }
}
