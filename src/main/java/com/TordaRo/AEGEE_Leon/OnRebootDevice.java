package com.TordaRo.AEGEE_Leon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.TordaRo.AEGEE_Leon.global.AppConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED the upcoming events are loaded again and
 * EventAlarmScheduler re-arms their reminders.
 */
public class OnRebootDevice extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        new Handler().post(new RebootTask(this));
    }

    void loadUpcomingEvents() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("EventsMaster");
        query.findInBackground(new EventAlarmScheduler(this));
    }

    /**
     * When the reminder of an event starting at start fires, in epoch milliseconds
     */
    Long toOffsetTime(Date start) {
        return start.getTime() - AppConfig.NOTIFICATION_OFFSET;
    }
}
