package com.TordaRo.AEGEE_Leon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

import java.util.HashSet;

/**
 * Target of the event reminder alarms: posts the reminder. Tapping it opens MainActivity on
 * EventDetailFragment, whose arguments travel as the activity intent's extras.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra("eventNotificationName");
        String eventTime = intent.getStringExtra("eventNotificationTime");
        // One id per reminder, so neither the notifications nor their content intents replace
        // each other.
        int notificationId = AppUtils.generateNotificationId(new HashSet());

        Intent viewIntent = new Intent(context, MainActivity.class);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        viewIntent.putExtras(toEventArguments(intent));
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, viewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(eventName)
                .setContentText("Starts at " + eventTime)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .getNotification();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The alarm's viewEvent* extras under EventDetailFragment's argument keys. The image comes as
     * bytes (viewEventImageBitmap) and a Bitmap from the create and edit screens, or as a URL from
     * the sync; bytes are preferred.
     */
    private Bundle toEventArguments(Intent intent) {
        Bundle args = new Bundle();
        args.putString("EventName", intent.getStringExtra("viewEventName"));
        args.putString("EventFrom", intent.getStringExtra("viewEventStartTime"));
        args.putString("EventUpto", intent.getStringExtra("viewEventEndTime"));
        args.putString("EventDesc", intent.getStringExtra("viewEventDesc"));

        byte[] imageBytes = intent.getByteArrayExtra("viewEventImageBitmap");
        Object image = intent.getExtras().get("viewEventImage");
        if (imageBytes == null && image instanceof Bitmap) {
            imageBytes = AppUtils.bitmapToBytes((Bitmap) image);
        }
        if (imageBytes != null) {
            args.putByteArray("EventByteArray", imageBytes);
        } else if (image instanceof String) {
            args.putString("EventImage", (String) image);
        }
        return args;
    }
}
