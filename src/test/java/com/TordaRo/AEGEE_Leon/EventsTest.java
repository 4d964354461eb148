/*
 * Tests events end to end: the calendar's marked days and day lists, the event detail with its
 * rotating zoomed image, and creating, editing and deleting events from Administration. Results
 * are checked on screen, in EventsMaster and NewsFeeds rows, in recorded pushes and in alarms
 * scheduled with AlarmManager. Setup rows go through event(), which records each id in created,
 * and rows that the app creates are added as the test finds them, so the @After method deletes
 * both kinds. Times come from day(), which zeroes seconds and milliseconds so that they compare
 * exactly with the server's iso strings and with the values the pickers set.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.model.Event;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends AppTest {

	/**
	 * 30 * 60 * 1000 = 1 800 000 ms, the expected gap between a reminder and its event's start.
	 */
	private static final long OFFSET = 30 * 60 * 1000L;
	/**
	 * Paths of the form class/objectId that deleteEvents removes after each test.
	 */
	private final List<String> created = new ArrayList<String>();

	@Test
	public void calendarMarksEventDaysAndListsTheTappedDay() {
		String tonight = "Quiz night " + System.nanoTime(), later = "Open day " + System.nanoTime();
		Calendar today = day(0, 18, 30);
		// The other day is a week ahead in the first half of the month and a week back otherwise,
		// so it stays in this month: day 5 gives 12, and day 20 gives 13.
		Calendar other = day(today.get(Calendar.DAY_OF_MONTH) <= 14 ? 7 : -7, 10, 0);
		event(tonight, "Teams of four", today, day(0, 21, 0));
		event(later, "Visit the office", other, other);
		EventsFragment events = openCalendar();
		waitUntil("today's event listed", () -> names(events.eventsListView).contains(tonight));
		assertOtherKeysKeepTheScreen();
		// A day with events is marked by the calendar_event_background colour.
		assertTrue(marked(cell(events, today)) && marked(cell(events, other)));
		// The time column shows the start as hh:mm a in the default locale, so 18:30 reads as
		// 06:30 PM in English.
		View row = events.eventsListView.getAdapter().getView(names(events.eventsListView).indexOf(tonight), null, events.eventsListView);
		assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(today.getTime()),
				((TextView) row.findViewById(R.id.TVlistOfEventTime)).getText().toString());

		// Tapping another day's cell replaces the list with that day's events only.
		click(cell(events, other));
		assertTrue(names(events.eventsListView).contains(later));
		assertFalse(names(events.eventsListView).contains(tonight));

		// A day without events hides the list and shows the no-data text instead.
		click(emptyDay(events));
		assertEquals(View.VISIBLE, events.noDataText.getVisibility());
		assertEquals(View.GONE, events.eventsListView.getVisibility());
	}

	@Test
	public void eventDetailShowsTheEventAndZoomsItsImage() throws Exception {
		String withImage = "Photo walk " + System.nanoTime(), plain = "Talk " + System.nanoTime();
		Calendar start = day(0, 9, 15), end = day(0, 11, 45);
		// One event gets an uploaded image as a Parse File pointer through event's extra fields,
		// and the other gets none.
		event(withImage, "Bring a camera", start, end, "\"EventImage\":" + upload(Files.readAllBytes(SEED_IMAGE.toPath())));
		event(plain, "In room 2", start, end);
		// An accelerometer is registered with the sensor shadow so that the zoom dialog has a
		// sensor to listen to.
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		EventsFragment events = openCalendar();
		waitUntil("both events listed", () -> names(events.eventsListView).containsAll(Arrays.asList(withImage, plain)));

		tapEvent(events.eventsListView, withImage);
		assertTrue(screen() instanceof EventDetailFragment);
		assertEquals(withImage, text(R.id.tvEventName).getText().toString());
		assertEquals(shown(start), text(R.id.tvEventFrom).getText().toString());
		assertEquals(shown(end), text(R.id.tvEventUpto).getText().toString());
		assertEquals("Bring a camera", text(R.id.tvEventDesc).getText().toString());
		assertOtherKeysKeepTheScreen();
		// Held sideways the image turns; the back key closes the dialog and the sensor; reopened in
		// the same pose, the image turns again
		EventDetailFragment detail = (EventDetailFragment) screen();
		// The image is opened twice, because the second opening must register the listener again
		// for the sensor event to rotate the image.
		for (int open = 0; open < 2; open++) {
			click(R.id.event_img);
			assertTrue(dialog().isShowing() && dialog().findViewById(R.id.AlertDialogImg) != null);
			// Gravity of 9.8 along x means the phone is held sideways, so the zoomed image's
			// orientation field must read 90.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).build());
			assertEquals(90, (int) ReflectionHelpers.getField(detail.zoomImage, "orientation"));
			dialog().onBackPressed();
			idle();
			assertFalse(sensors.hasListener(detail));
		}
		// The close button is a second way out of the dialog, and the back press then returns to
		// the calendar.
		click(R.id.event_img);
		dialog().findViewById(R.id.img_closeDialog).performClick();
		activity.onBackPressed();
		idle();

		tapEvent(events.eventsListView, plain);
		assertEquals(plain, text(R.id.tvEventName).getText().toString());
		click(R.id.event_img);
		assertEquals("No any image uploaded for this event", toast());
	}

	@Test
	public void createdEventIsSavedPostedPushedAndReminded() throws Exception {
		String name = "Ball " + System.nanoTime();
		Calendar start = day(1, 20, 30), end = day(1, 23, 45);
		// Group 2 opens the create screen, and notifications are on so that the event's push
		// reaches this device.
		expand(openAdministration(true), 2);
		type(R.id.etEventName, name);
		type(R.id.etEventDesc, "Dinner and dance");
		pickDate(R.id.startDatePicker, start);
		pickTime(R.id.startTimePicker, start);
		pickDate(R.id.endDatePicker, end);
		pickTime(R.id.endTimePicker, end);
		// The start date label uses dd/MM/yyyy, while the end time label is 24-hour, as in End
		// Time 23:45.
		assertEquals("Start Date " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(start.getTime()),
				text(R.id.tvStartDate).getText().toString());
		assertEquals("End Time 23:45", text(R.id.tvEndTime).getText().toString());
		// The empty/ pick gives a cursor with no row, and the images/ pick then gives the seed
		// image, the one saved, as the _eventImage file name shows.
		pickFromGallery(R.id.eventImage, "Choose from existing", "empty/1");
		pickFromGallery(R.id.eventImage, "Choose from existing", "images/1");
		// The header button saves only after Yes in the confirmation dialog.
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("back on Administration", () -> screen() instanceof AdministrationFragment);
		assertEquals("Event Created Successfully", toast());

		JSONObject event = row("EventsMaster", "{\"EventName\":\"" + name + "\"}");
		// The app made this row, so it is queued for deletion here.
		created.add("EventsMaster/" + event.getString("objectId"));
		assertEquals("Dinner and dance", event.getString("EventDescription"));
		// Start and end must match to the millisecond in UTC, which works because the pickers set
		// only date, hour and minute on values whose seconds are already zero.
		assertEquals(iso(start), event.getJSONObject("EventStartTime").getString("iso"));
		assertEquals(iso(end), event.getJSONObject("EventEndTime").getString("iso"));
		assertTrue(event.getJSONObject("EventImage").getString("name").contains("_eventImage"));
		assertTrue(event.getInt("EventLocalNotificationId") > 0);
		assertEquals(adminId(), event.getString("fk_UserID"));

		// The feed text uses the default-locale formats dd MMM, yyyy and hh:mm a, so a 20:30 start
		// reads as 08:30 PM in English.
		String feedText = String.format("Campus-Club has created the event %s on date %s at %s", name,
				new SimpleDateFormat("dd MMM, yyyy").format(start.getTime()), new SimpleDateFormat("hh:mm a").format(start.getTime()));
		JSONObject post = row("NewsFeeds", "{\"fk_ObjectID\":\"" + event.getString("objectId") + "\"}");
		created.add("NewsFeeds/" + post.getString("objectId"));
		assertEquals(feedText, post.getString("FeedText"));
		JSONObject push = pushReaching(feedText, deviceToken);
		assertEquals(event.getString("objectId"), push.getJSONObject("body").getJSONObject("data").getString("eventObjectID"));

		// The alarm is found through its eventNotificationName extra and must fire at start minus
		// OFFSET through LocalNotificationReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = reminderFor(name);
		assertEquals(start.getTimeInMillis() - OFFSET, alarm.triggerAtTime);
		assertEquals(LocalNotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void createRefusesAMissingField() {
		String name = "Picnic " + System.nanoTime();
		Calendar start = day(2, 12, 0);
		expand(openAdministration(false), 2);
		type(R.id.etEventName, name);
		type(R.id.etEventDesc, "In the park");
		pickDate(R.id.startDatePicker, start);
		pickTime(R.id.startTimePicker, start);
		// The end date is picked but the end time is not, which leaves one field missing.
		pickDate(R.id.endDatePicker, start);
		// The save is refused before any dialog appears: a toast shows, the create screen stays,
		// and no row exists after 300 ms.
		click(R.id.img_editFeedHeader);
		assertEquals("All Fieds are mendatory, \n Please fill all details", toast());
		assertFalse(dialog().isShowing());
		assertTrue(screen() instanceof CreateEventFragment);
		settle(300);
		assertEquals(0, rows("EventsMaster", "{\"EventName\":\"" + name + "\"}").length());
	}

	@Test
	public void editListShowsEventsNewestFirstWithTheirButtons() {
		String older = "Film club " + System.nanoTime(), newer = "Book swap " + System.nanoTime();
		Calendar start = day(3, 19, 0), end = day(3, 21, 0);
		// Both events share a start, so only creation order sets their places in the list.
		event(older, "Classics", start, end);
		event(newer, "Bring two books", start, end);
		EditEventsFragment list = openEditList(newer);
		assertOtherKeysKeepTheScreen();
		assertTrue(events(list).indexOf(newer) < events(list).indexOf(older));
		// A row bound without convertView must show the group, edit and delete buttons.
		View row = row(list, newer, null);
		for (int button : new int[] {R.id.grpBtn_Event, R.id.EditBtn_Event, R.id.DeleteBtn_Event}) {
			assertEquals(View.VISIBLE, row.findViewById(button).getVisibility());
		}
		row.findViewById(R.id.grpBtn_Event).performClick();
		idle();
		assertTrue(screen() instanceof EventDetailFragment);
		assertEquals(newer, text(R.id.tvEventName).getText().toString());
		assertEquals(shown(start), text(R.id.tvEventFrom).getText().toString());
		assertEquals("Bring two books", text(R.id.tvEventDesc).getText().toString());
	}

	@Test
	public void editedEventIsSavedAndRemindedAgain() throws Exception {
		String name = "Concert " + System.nanoTime(), renamed = "Big concert " + System.nanoTime();
		Calendar start = day(4, 21, 15), end = day(4, 23, 30);
		// The extra field fixes EventLocalNotificationId at 4242 so that the rescheduled alarm's
		// request code can be checked.
		String id = event(name, "Local bands", start, end, "\"EventLocalNotificationId\":4242");
		EditEventsFragment list = openEditList(name);
		row(list, name, null).findViewById(R.id.EditBtn_Event).performClick();
		idle();
		assertTrue(screen() instanceof EditEventFragment);
		assertEquals(name, text(R.id.etEventName).getText().toString());
		assertEquals("Local bands", text(R.id.etEventDesc).getText().toString());
		// The edit form shows the start as dd/MM/yyyy HH:mm and keeps the end time as HH:mm in a
		// hidden text.
		assertEquals("Start Date " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(start.getTime()),
				text(R.id.tvStartDate).getText().toString());
		assertEquals("23:30", text(R.id.tvEndTimeHidden).getText().toString());

		type(R.id.etEventName, renamed);
		// This gallery answer has no row, and the second save must still go through with the
		// event's times unchanged.
		pickFromGallery(R.id.eventImage, "Choose from existing", "empty/1");
		// A save the server refuses sets no reminder and keeps the form
		refuse("EventsMaster", "update");
		// refuse takes away update rights on EventsMaster, and the call in finally restores every
		// operation even if the wait times out.
		try {
			click(R.id.img_editFeedHeader);
			clickInDialog(R.id.AlertDialogTvYes);
			waitUntil("the refusal", () -> ("Sorry, the Northgate Society server is temporarily not available."
					+ " Please try back again later.").equals(toast()));
		} finally {
			refuse("EventsMaster");
		}
		// After the refusal the form stays open and no alarm exists under the new name.
		assertTrue(screen() instanceof EditEventFragment);
		assertTrue(reminderFor(renamed) == null);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		// The second save is confirmed by polling the server until the new name arrives.
		waitUntil("the new name saved", () -> renamed.equals(row("EventsMaster", "{\"objectId\":\"" + id + "\"}").getString("EventName")));
		JSONObject event = row("EventsMaster", "{\"objectId\":\"" + id + "\"}");
		assertEquals(iso(start), event.getJSONObject("EventStartTime").getString("iso"));
		assertEquals(iso(end), event.getJSONObject("EventEndTime").getString("iso"));
		waitUntil("back on the list", () -> screen() instanceof EditEventsFragment);

		ShadowAlarmManager.ScheduledAlarm alarm = reminderFor(renamed);
		// The alarm's request code is the stored 4242, and it fires again at start minus OFFSET.
		assertEquals(4242, shadowOf(alarm.operation).getRequestCode());
		assertEquals(start.getTimeInMillis() - OFFSET, alarm.triggerAtTime);
	}

	@Test
	public void deleteRemovesTheEventOfTheRecycledRow() {
		String gone = "Cancelled trip " + System.nanoTime(), kept = "Trip " + System.nanoTime();
		Calendar start = day(5, 8, 0), end = day(5, 20, 0);
		String goneId = event(gone, "Bus", start, end);
		String keptId = event(kept, "Train", start, end);
		EditEventsFragment list = openEditList(gone);
		// the list hands the row it showed for one event back to bind another
		View row = row(list, gone, row(list, kept, null));
		row.findViewById(R.id.DeleteBtn_Event).performClick();
		idle();
		assertEquals("Are you sure you want to delete event?", ((TextView) dialog().findViewById(R.id.AlertDialogTv)).getText().toString());
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("the toast", () -> "Event Deleted Successfully".equals(toast()));
		// Only gone's server row and list entry disappear, while kept stays in both.
		assertEquals(0, rows("EventsMaster", "{\"objectId\":\"" + goneId + "\"}").length());
		assertFalse(events(list).contains(gone));
		assertTrue(events(list).contains(kept));
		assertEquals(1, rows("EventsMaster", "{\"objectId\":\"" + keptId + "\"}").length());
	}

	@After
	public void deleteEvents() throws Exception {
		// Each recorded row is deleted, both setup rows and app-made rows, and the answers are not
		// checked.
		for (String row : created) {
			request("DELETE", SERVER + "classes/" + row, null);
		}
	}

	// ----- the events -----

	/** Today plus days, at hour:minute */
	static Calendar day(int days, int hour, int minute) {
		// Calendar.add rolls over month and year, so day(1, 20, 30) is tomorrow at 20:30:00.000 in
		// the default time zone.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	static String iso(Calendar time) {
		// Formats in UTC with three-digit milliseconds and a Z suffix, the form of the server's
		// Date iso strings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(time.getTime());
	}

	/**
	 * The format that the detail screen's From and Upto labels use.
	 */
	static String shown(Calendar time) {
		return new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(time.getTime());
	}

	/** Creates an EventsMaster row over REST (setup only); it is deleted after the test */
	String event(String name, String description, Calendar start, Calendar end, String... more) {
		// The name and description go into the JSON unescaped, so they must hold no quote or
		// backslash.
		StringBuilder json = new StringBuilder("{\"EventName\":\"" + name + "\",\"EventDescription\":\"" + description + "\"");
		json.append(",\"EventStartTime\":{\"__type\":\"Date\",\"iso\":\"" + iso(start) + "\"}");
		json.append(",\"EventEndTime\":{\"__type\":\"Date\",\"iso\":\"" + iso(end) + "\"}");
		// Each extra is a raw "key":value fragment, appended after a comma.
		for (String field : more) {
			json.append(",").append(field);
		}
		String id = create("EventsMaster", json.append("}").toString());
		created.add("EventsMaster/" + id);
		return id;
	}

	// ----- the screens -----

	EventsFragment openCalendar() {
		startMain();
		openFromDrawer("Event Calendar");
		return (EventsFragment) screen();
	}

	/** The calendar's cell of day */
	TextView cell(EventsFragment events, Calendar day) {
		// calendar_days holds week rows of seven TextViews, each tagged with its Date, and
		// matching both year and day of year also tells apart neighbouring months' days shown in
		// the grid.
		ViewGroup weeks = (ViewGroup) events.calendarFragment.getView().findViewById(R.id.calendar_days);
		Calendar cellDay = Calendar.getInstance();
		for (int w = 0; w < weeks.getChildCount(); w++) {
			for (int d = 0; d < 7; d++) {
				TextView cell = (TextView) ((ViewGroup) weeks.getChildAt(w)).getChildAt(d);
				cellDay.setTime((Date) cell.getTag());
				if (cellDay.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR) && cellDay.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
					return cell;
				}
			}
		}
		throw new AssertionError("no cell for " + day.getTime());
	}

	boolean marked(TextView cell) {
		// The cell's current state drawable is read as a ColorDrawable and compared with the event
		// colour.
		return ((ColorDrawable) cell.getBackground().getCurrent()).getColor() == activity.getResources().getColor(R.color.calendar_event_background);
	}

	/** An unmarked day of this month other than today */
	TextView emptyDay(EventsFragment events) {
		// Days 1 to the month's last day are tried in order, and the first unmarked day other than
		// today is returned.
		Calendar day = day(0, 0, 0);
		int today = day.get(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			if (d != today && !marked(cell(events, day))) {
				return cell(events, day);
			}
		}
		throw new AssertionError("every day has events");
	}

	/** The event names a calendar list shows */
	List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// The result is empty while there is no adapter or the list is hidden, so waitUntil can
		// poll before loading is done.
		for (int i = 0; list.getAdapter() != null && list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TVlistOfEvent)).getText().toString());
		}
		return names;
	}

	/** Taps the calendar list's row of name */
	void tapEvent(ListView list, String name) {
		// The click goes to the row view itself rather than through the list's item listener.
		list.getAdapter().getView(names(list).indexOf(name), null, list).performClick();
		idle();
	}

	EditEventsFragment openEditList(String name) {
		// Group 3 replaces the screen with the edit list.
		expand(openAdministration(false), 3);
		EditEventsFragment list = (EditEventsFragment) screen();
		waitUntil("the event listed", () -> events(list).contains(name));
		return list;
	}

	/** The event names the edit list holds, in order */
	List<String> events(EditEventsFragment list) {
		List<String> names = new ArrayList<String>();
		// Names come from the fragment's events data rather than from bound views.
		for (Object event : list.events) {
			names.add(((Event) event).getName());
		}
		return names;
	}

	/** The row the edit list's adapter binds for name, in a recycled row when convertView is one */
	View row(EditEventsFragment list, String name, View convertView) {
		// The position comes from events(list), so name must already be listed.
		return list.eventsAdapter.getView(events(list).indexOf(name), convertView, list.eventListView);
	}

	void pickDate(int button, Calendar day) {
		click(button);
		// The newest dialog is the picker that the click just opened.
		DatePickerDialog picker = (DatePickerDialog) dialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button delivers the updated date to the screen.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void pickTime(int button, Calendar time) {
		click(button);
		TimePickerDialog picker = (TimePickerDialog) dialog();
		// The hour is 0 to 23, so 21:15 sets hour 21 and minute 15.
		picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
