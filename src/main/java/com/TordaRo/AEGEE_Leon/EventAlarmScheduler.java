/*
 * Takes event records from a Parse query and sets one alarm for each event whose notification
 * time, computed from its start time by OnRebootDevice.toOffsetTime, is not yet past. Each
 * record's fields are packed into an Intent for LocalNotificationReceiver inside a broadcast
 * PendingIntent keyed by a notification id. A stored id is reused, otherwise a fresh one is made.
 * Any exception stops the remaining records and is only printed.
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

class EventAlarmScheduler implements FindCallback<ParseObject> {

final OnRebootDevice device;

EventAlarmScheduler(OnRebootDevice device) {
    this.device = device;
}

@Override
public void done(List<ParseObject> parseObjects, ParseException e) {
    try {
        // The list is only read when the query reported no error; an empty list schedules nothing.
        if (e == null && parseObjects.size() > 0){

            for (int i = 0; i < parseObjects.size(); i++){

                String eventName = "";
                Date eventStartTime = null;
                Date eventEndTime = null;
                String eventDescription = null;
                String eventImageUrl = null;
                int eventNotificationId = 0;

                if (parseObjects.get(i).get("EventName") != null) eventName = parseObjects.get(i).get("EventName").toString();
                if (parseObjects.get(i).get("EventStartTime") != null) eventStartTime = (Date) parseObjects.get(i).get("EventStartTime");
                if (parseObjects.get(i).get("EventEndTime") != null) eventEndTime = (Date) parseObjects.get(i).get("EventEndTime");
                if (parseObjects.get(i).get("EventDescription") != null) eventDescription = parseObjects.get(i).get("EventDescription").toString();
                if (parseObjects.get(i).get("EventImage") != null) eventImageUrl = ((ParseFile) parseObjects.get(i).get("EventImage")).getUrl();
                if (parseObjects.get(i).get("EventLocalNotificationId") != null) eventNotificationId = (Integer) parseObjects.get(i).get("EventLocalNotificationId");

                // Compared as epoch milliseconds with the current time, so an alarm due exactly
                // now is still set.
                Long notificationTime = device.toOffsetTime(eventStartTime);

                //If the notificationTime is greater than or equal to the current time, schedule a notification
                if (notificationTime >= System.currentTimeMillis()) {

                    Intent intent = new Intent(device.context, LocalNotificationReceiver.class);
                    intent.putExtra("eventNotificationName", eventName);
                    // Hours and minutes of the start Date in the default time zone, each passed
                    // through AppUtils.formatTimeUnit and joined with a colon.
                    intent.putExtra("eventNotificationTime", AppUtils.formatTimeUnit(eventStartTime.getHours()) + ":" + AppUtils.formatTimeUnit(eventStartTime.getMinutes()));

                    intent.putExtra("viewEventName", eventName);
                    intent.putExtra("viewEventDesc", eventDescription);
                    intent.putExtra("viewEventStartTime", eventStartTime.toString());
                    intent.putExtra("viewEventEndTime", eventEndTime == null ? null : eventEndTime.toString());
                    intent.putExtra("viewEventImage", eventImageUrl);

                    if (eventNotificationId == 0) {
                        // The fresh id is generated against an empty set of used ids, and with
                        // FLAG_ONE_SHOT the pending intent can be sent once.
                        int eventNotificationIdTmp = AppUtils.generateNotificationId(new HashSet());

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(device.context, eventNotificationIdTmp, intent, PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager alarmManager = (AlarmManager) device.context.getSystemService(Context.ALARM_SERVICE);
                        // RTC uses wall-clock time and does not wake a sleeping device; the alarm
                        // is delivered when it next wakes.
                        alarmManager.set(AlarmManager.RTC, notificationTime, pendingIntent);
                    }else {
                        // The stored id is the request code; FLAG_CANCEL_CURRENT cancels any
                        // matching pending intent first, so the new extras replace the old ones.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(device.context, eventNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) device.context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.set(AlarmManager.RTC, notificationTime, pendingIntent);
                    }
                }
            }
        }
    }catch (Exception ex){
        ex.printStackTrace();
    }

}}
