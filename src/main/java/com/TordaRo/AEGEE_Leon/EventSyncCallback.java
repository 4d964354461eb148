/*
 * Schedules local event reminders from the list of events fetched for the splash screen. For each
 * event it reads the name, times, description, image url and a stored notification id, and turns
 * the start into an alert time with SplashActivity.toOffsetTime. When that time is not in the
 * past, it sets an RTC alarm that broadcasts to LocalNotificationReceiver with the event details
 * as extras. An event with a stored id uses that id as the PendingIntent request code, so each run
 * replaces that event's earlier alarm; other events get a code from
 * AppUtils.generateNotificationId.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class EventSyncCallback implements FindCallback<ParseObject> {
    final SplashActivity activity;

    EventSyncCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> eventList, ParseException e) {
        // An error or an empty list schedules nothing; eventList is used only once e is known to
        // be null.
        if (e == null && eventList.size() > 0) {
            Intent notificationIntent;
            PendingIntent contentIntent;
            String eventName;
            Date startTime;
            Date endTime;
            String eventDescription;
            int notificationId;
            Long alertTime;
            String imageUrl;
            for (int p = 0; p < eventList.size(); p++) {
                // Every per-event value is reset at the top of the loop, so an event missing a
                // column never inherits the previous event's value.
                eventName = "";
                startTime = null;
                endTime = null;
                eventDescription = null;
                notificationId = 0;
                imageUrl = null;

                if (eventList.get(p)
                        .get("EventName") != null) {
                    eventName = eventList.get(p)
                            .get("EventName").toString();
                }
                if (eventList.get(p)
                        .get("EventStartTime") != null) {
                    startTime = (Date) eventList
                            .get(p).get("EventStartTime");
                }

                if (eventList.get(p)
                        .get("EventEndTime") != null) {
                    endTime = (Date) eventList
                            .get(p).get("EventEndTime");
                }

                if (eventList.get(p)
                        .get("EventDescription") != null) {
                    eventDescription = eventList
                            .get(p).get("EventDescription").toString();
                }

                if (eventList.get(p)
                        .get("EventImage") != null) {
                    imageUrl = ((ParseFile) eventList
                            .get(p).get("EventImage")).getUrl();
                }

                // A zero id stands for "none stored" and selects the generated-code branch below.
                if (eventList.get(p)
                        .get("EventLocalNotificationId") != null) {
                    notificationId = (Integer) eventList
                            .get(p).get("EventLocalNotificationId");
                }

                alertTime = activity.toOffsetTime(startTime);
                // Only reminders at or after the current wall-clock time are set; an alert time
                // one minute ago is skipped.
                if (alertTime >= System.currentTimeMillis()) {
                    notificationIntent = new Intent(activity,
                            LocalNotificationReceiver.class);
                    notificationIntent.putExtra("eventNotificationName",
                            eventName);
                    // The time text joins the start's hour and minute, each passed through
                    // AppUtils.formatTimeUnit, with a colon; the deprecated getters read them in
                    // the default time zone.
                    notificationIntent.putExtra("eventNotificationTime", AppUtils
                            .formatTimeUnit(startTime.getHours()) + ":"
                            + AppUtils.formatTimeUnit(startTime.getMinutes()));
                    notificationIntent.putExtra("viewEventName", eventName);
                    notificationIntent.putExtra("viewEventDesc",
                            eventDescription);
                    notificationIntent.putExtra("viewEventStartTime",
                            startTime.toString());
                    // A missing end time is sent as a null extra instead of a string.
                    notificationIntent.putExtra("viewEventEndTime",
                            endTime == null ? null : endTime.toString());
                    notificationIntent.putExtra("viewEventImage", imageUrl);

                    // Generated codes come from a new empty set on every call, and FLAG_ONE_SHOT
                    // lets the PendingIntent be sent only once.
                    if (notificationId == 0) {
                        Set notifications = new HashSet();
                        int randomNumber = AppUtils
                                .generateNotificationId(notifications);
                        contentIntent = PendingIntent.getBroadcast(activity, randomNumber, notificationIntent,
                                PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager alarmManager = (AlarmManager) (activity
                                .getSystemService(Context.ALARM_SERVICE));
                        // An RTC alarm does not wake the device; it is delivered the next time the
                        // device is awake after that time.
                        alarmManager.set(AlarmManager.RTC,
                                alertTime.longValue(), contentIntent);
                    } else {
                        // The same request code and target find the PendingIntent from an earlier
                        // run. FLAG_CANCEL_CURRENT cancels it, so the old alarm no longer fires,
                        // and the new one carries the latest extras.
                        contentIntent = PendingIntent.getBroadcast(activity, notificationId, notificationIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) (activity
                                .getSystemService(Context.ALARM_SERVICE));
                        alarmManager.set(AlarmManager.RTC,
                                alertTime.longValue(), contentIntent);
                    }
                }
            }
        }
    }
}
