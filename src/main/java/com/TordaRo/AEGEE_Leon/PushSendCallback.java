/*
 * Third callback, run when the push send finishes. On success it calls scheduleNotification, which
 * sets the alarm and leaves the screen. On failure it only closes the progress dialog, so the user
 * stays on the form with no toast.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SendCallback;

class PushSendCallback implements SendCallback {

    final CreateEventFragment fragment;
    private final int notificationId;

    PushSendCallback(CreateEventFragment fragment, int notificationId) {
        this.fragment = fragment;
        this.notificationId = notificationId;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {

            ///Scheduling Local Notification For Event When Push Notification Was
            ///Sent Successfully
            fragment.scheduleNotification(notificationId);

        } else {

            AppUtils.dismissProgressDialog();
        }
    }
}
