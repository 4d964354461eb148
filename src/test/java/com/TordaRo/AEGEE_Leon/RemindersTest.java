/*
 * Checks event reminders set through the alarm manager, both when the app launches from the splash
 * activity and when a boot broadcast arrives. Seeded EventsMaster rows are expected to get an
 * alarm thirty minutes before their start, using the row's EventLocalNotificationId as the request
 * code where one is set. Firing that alarm posts a notification whose tap opens the event. Each
 * row created goes into created and is deleted after each test.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RemindersTest extends AppTest {

	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, and each alarm is expected at the start time minus this.
	 */
	private static final long OFFSET = 30 * 60 * 1000L;
	private final List<String> created = new ArrayList<String>();

	@Test
	public void launchSetsTheReminderWhichPostsTheNotificationThatShowsTheEvent() throws Exception {
		String name = "Karaoke " + System.nanoTime();
		// The start's time of day must match the "Starts at 22:05" text checked below.
		Calendar start = EventsTest.day(1, 22, 5), end = EventsTest.day(1, 23, 55);
		String open = "Open end " + System.nanoTime();
		// An event with no end and no notification id must still get a reminder.
		event(open, "No end time", start, null, "");
		event(name, "Sing along", start, end, ",\"EventLocalNotificationId\":5151");
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitUntil("the reminders set", () -> reminderFor(name) != null && reminderFor(open) != null);
		ShadowAlarmManager.ScheduledAlarm alarm = reminderFor(name);
		assertEquals(start.getTimeInMillis() - OFFSET, alarm.triggerAtTime);
		// The alarm's PendingIntent request code is the row's notification id.
		assertEquals(5151, shadowOf(alarm.operation).getRequestCode());

		alarm.operation.send();
		idle();
		Notification notification = null;
		// Notifications are scanned by title, since others may be posted as well; the last match
		// is kept.
		for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (name.equals(posted.extras.getString(Notification.EXTRA_TITLE))) {
				notification = posted;
			}
		}
		assertEquals("Starts at 22:05", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		notification.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		// The intent started by tapping the notification is used to build a MainActivity, which
		// must then show the event.
		activity = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
		waitUntil("the event shown", () -> screen() instanceof EventDetailFragment);
		assertEquals(name, text(R.id.tvEventName).getText().toString());
		assertEquals("Sing along", text(R.id.tvEventDesc).getText().toString());
	}

	@Test
	public void bootSetsTheRemindersOfUpcomingEventsOnly() {
		String upcoming = "Marathon " + System.nanoTime(), noId = "Relay " + System.nanoTime(), past = "Sprint " + System.nanoTime();
		String noEnd = "Hike " + System.nanoTime();
		Calendar start = EventsTest.day(2, 7, 0), end = EventsTest.day(2, 13, 0);
		event(upcoming, "42 km", start, end, ",\"EventLocalNotificationId\":6262");
		event(noId, "4 x 100 m", start, end, "");
		// The past event has an id but must get no alarm.
		event(past, "100 m", EventsTest.day(-1, 9, 0), EventsTest.day(-1, 10, 0), ",\"EventLocalNotificationId\":7373");
		event(noEnd, "No end time", start, null, "");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitUntil("the reminders set", () -> reminderFor(upcoming) != null && reminderFor(noId) != null && reminderFor(noEnd) != null);
		assertEquals(start.getTimeInMillis() - OFFSET, reminderFor(upcoming).triggerAtTime);
		assertEquals(6262, shadowOf(reminderFor(upcoming).operation).getRequestCode());
		assertEquals(start.getTimeInMillis() - OFFSET, reminderFor(noId).triggerAtTime);
		assertNull(reminderFor(past));
	}

	@After
	public void deleteEvents() throws Exception {
		for (String id : created) {
			request("DELETE", SERVER + "classes/EventsMaster/" + id, null);
		}
	}

	void event(String name, String description, Calendar start, Calendar end, String more) {
		// The end time is omitted when end is null, and more is appended raw, so it must start
		// with a comma or be empty.
		created.add(create("EventsMaster", "{\"EventName\":\"" + name + "\",\"EventDescription\":\"" + description
				+ "\",\"EventStartTime\":{\"__type\":\"Date\",\"iso\":\"" + EventsTest.iso(start)
				+ "\"}" + (end == null ? "" : ",\"EventEndTime\":{\"__type\":\"Date\",\"iso\":\"" + EventsTest.iso(end) + "\"}") + more + "}"));
	}
}
