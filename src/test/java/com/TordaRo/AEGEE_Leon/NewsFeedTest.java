/*
 * Drives the news feed screen through Robolectric against the backend at SERVER. Each test seeds
 * NewsFeeds rows, which are plain posts or posts linked by fk_ObjectID to an event or activity
 * row, then starts the main activity. It then reads or acts on the feed's list and checks both the
 * screen and the stored rows. The shared helpers find a post by its objectId in the fragment's
 * feedItems, scroll its row into view, and build seed rows and in-memory PNG images. The
 * per-instance tag keeps each test's texts distinct, so lookups don't match rows left by other
 * tests or runs.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.SubScaleLib.SubsamplingScaleImageView;
import com.TordaRo.AEGEE_Leon.model.Event;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on AppTest for the activity, app, sign-in, dialog, toast and HTTP row helpers used below.
 */
public class NewsFeedTest extends AppTest {

	/**
	 * Text that event posts begin with; eventPost writes it into the seeded row, and tests match
	 * an event row by this prefix plus the event's name.
	 */
	static final String EVENT_PREFIX = "Campus-Club has created the event ";
	/** Five lines, so more than the preview's three wherever it is shown */
	static final String LONG_TEXT = "General assembly on Thursday, agenda:\n1. Welcome\n2. Budget\n3. Elections\n4. Dinner ";

	/**
	 * Taken from the nanosecond clock per test instance, and JUnit builds a new instance for each
	 * test method, so seeded names and texts differ between tests and runs.
	 */
	final String tag = "" + System.nanoTime();

	@Test
	public void readsTheFeedNewestFirstInEachPostsStyle() {
		// Real newlines are replaced by the two characters backslash and n so the JSON body stays
		// valid; the 40x30 image is uploaded before the row is created.
		String plain = create("NewsFeeds", "{\"FeedText\":\"" + LONG_TEXT.replace("\n", "\\n") + tag + "\",\"fk_UserID\":\"" + adminId()
				+ "\",\"FeedImage\":" + upload(png(40, 30)) + "}");
		// The event post and then the activity post are created after the plain post, so
		// newest-first order puts the activity post on top, then the event post, then the plain
		// post.
		String event = eventPost();
		String activityPost = activityPost();
		startMain();

		assertTrue(position(activityPost) < position(event) && position(event) < position(plain));
		// row() scrolls the list to the post first, so the view is on screen when its children are
		// read.
		View row = row(plain);
		assertEquals("admin", ((TextView) row.findViewById(R.id.UserTitle)).getText().toString());
		assertEquals(feedTime(plain), ((TextView) row.findViewById(R.id.FeedTime)).getText().toString());
		TextView text = (TextView) row.findViewById(R.id.FeedDetail);
		assertEquals(LONG_TEXT + tag, text.getText().toString());
		// Plain posts are clamped to three lines, and LONG_TEXT has five, so the continue-reading
		// link has something to reveal.
		assertEquals(3, text.getMaxLines());
		// The link is polled, with the row fetched anew on each try, rather than asserted at once.
		waitUntil("continue reading", () -> row(plain).findViewById(R.id.tvContinueReading).isShown());
		assertTrue(row.findViewById(R.id.FeedImg_newsFeed).isShown());
		// Each of the three kinds of post is expected to have its own background colour, so this
		// check and the two below tell them apart.
		assertEquals(0xFFFFE0B2, background(row));

		View eventRow = row(event);
		assertTrue(((TextView) eventRow.findViewById(R.id.FeedDetail)).getText().toString().startsWith(EVENT_PREFIX + "Gala " + tag));
		// Event posts allow ten lines instead of three, and their time bar is hidden.
		assertEquals(10, ((TextView) eventRow.findViewById(R.id.FeedDetail)).getMaxLines());
		assertFalse(eventRow.findViewById(R.id.rlFeedTime).isShown());
		assertEquals(0xFF1B6F62, background(eventRow));
		assertEquals(0xFFA3000E, background(row(activityPost)));
	}

	@Test
	public void opensEachKindOfPost() {
		String plain = create("NewsFeeds", "{\"FeedText\":\"Open me " + tag + "\",\"fk_UserID\":\"" + adminId()
				+ "\",\"FeedImage\":" + upload(png(40, 30)) + "}");
		String event = eventPost();
		String activityPost = activityPost();
		startMain();

		// Tapping a plain post opens its full view on top of the feed; onTop reads from that
		// screen.
		tapRow(feed().feedList, position(plain));
		assertTrue(screen() instanceof ViewPostFragment);
		assertEquals("View News Feed", ((TextView) onTop(R.id.txtTopHeader)).getText().toString());
		assertEquals("admin", ((TextView) onTop(R.id.tvUserName)).getText().toString());
		assertEquals(feedTime(plain), ((TextView) onTop(R.id.tvFeedTime)).getText().toString());
		assertEquals("Open me " + tag, ((TextView) onTop(R.id.tvFeedText)).getText().toString());
		assertTrue(onTop(R.id.imgFeedImage).isShown());
		assertOtherKeysKeepTheScreen();

		// The header button goes back to the feed before the next tap, because feed() casts the
		// screen and would fail on the post view.
		click(onTop(R.id.Drawer_imgBtn));
		tapRow(feed().feedList, position(event));
		assertTrue(screen() instanceof EventDetailFragment);
		// Polled rather than asserted at once.
		waitUntil("the event", () -> shows("Gala " + tag));

		click(onTop(R.id.Drawer_imgBtn));
		tapRow(feed().feedList, position(activityPost));
		assertTrue(screen() instanceof CurrentActivitiesFragment);
		// An activity post opens that activity, whose name becomes the header.
		assertEquals("Hiking " + tag, ((TextView) onTop(R.id.txtTopHeader)).getText().toString());
	}

	@Test
	public void createsAPostWithAnImageAndPushesIt() throws Exception {
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		// Notifications are switched on so that the push sent for the new post can be checked at
		// the end.
		notificationsOn();
		openFromDrawer("News Feed");
		waitUntil("the feed", () -> feed().feedItems != null);
		// The current top post is kept so that the new post can be shown to sort above it.
		String formerTop = ((Event) feed().feedItems.get(0)).getObjectId();

		// The header pencil opens the create screen, and the same id is tapped again below as the
		// save action.
		click(R.id.img_editFeedHeader);
		assertTrue(screen() instanceof CreateFeedFragment);
		type(R.id.ET_getFeedsText_createFeed, "Welcome week " + tag);
		clickText("Upload Image");
		clickText("Choose from existing");
		// Choosing from existing images must start an ACTION_PICK for a result, which the test
		// then answers itself.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/" + tag);
		byte[] png = png(40, 30);
		// The PNG bytes are registered under the picked content URI so that the app can open that
		// URI through its content resolver.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);

		// Waits until the feed is back on top and the stored row's objectId is found in the shown
		// list.
		waitUntil("the new post in the feed", () -> screen() instanceof NewsFeedFragment
				&& position(row("NewsFeeds", "{\"FeedText\":\"Welcome week " + tag + "\"}").getString("objectId")) >= 0);
		JSONObject post = row("NewsFeeds", "{\"FeedText\":\"Welcome week " + tag + "\"}");
		assertEquals(adminId(), post.getString("fk_UserID"));
		assertNotNull(post.getJSONObject("FeedTime").getString("iso"));
		// The stored image URL must serve a non-empty body.
		assertTrue(download(post.getJSONObject("FeedImage").getString("url")) > 0);
		assertTrue(position(post.getString("objectId")) < position(formerTop));

		String alert = "News feed: Welcome week " + tag;
		// The push carrying this alert text must mark its data with fromWhich set to fromNewsFeed.
		assertEquals("fromNewsFeed", pushReaching(alert, deviceToken).getJSONObject("body").getJSONObject("data").getString("fromWhich"));
	}

	@Test
	public void editsAPost() throws Exception {
		String post = create("NewsFeeds", "{\"FeedText\":\"Typo in here " + tag + "\",\"fk_UserID\":\"" + adminId() + "\"}");
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openFromDrawer("News Feed");
		waitUntil("the post", () -> position(post) >= 0);

		// A long tap offers edit and delete when signed in.
		longTapRow(feed().feedList, position(post));
		clickInDialog(R.id.btnEdit);
		assertTrue(screen() instanceof CreateFeedFragment2);
		assertEquals("Typo in here " + tag, text(R.id.ET_getFeedsText_createFeed).getText().toString());
		pickFromGallery(R.id.btn_uploadimg_createFeed, "Choose from existing", "empty/1");
		type(R.id.ET_getFeedsText_createFeed, "Fixed " + tag);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);

		waitUntil("the feed again", () -> screen() instanceof NewsFeedFragment);
		// Checked on the stored row rather than on the list.
		assertEquals("Fixed " + tag, row("NewsFeeds", "{\"objectId\":\"" + post + "\"}").getString("FeedText"));
	}

	@Test
	public void deletesAPost() {
		String post = create("NewsFeeds", "{\"FeedText\":\"Delete me " + tag + "\",\"fk_UserID\":\"" + adminId() + "\"}");
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openFromDrawer("News Feed");
		waitUntil("the post", () -> position(post) >= 0);

		longTapRow(feed().feedList, position(post));
		clickInDialog(R.id.btnDelete);
		assertEquals("Are you sure you want to delete feed?", ((TextView) dialog().findViewById(R.id.AlertDialogTv)).getText().toString());
		clickInDialog(R.id.AlertDialogTvYes);

		// After the toast, the post must be gone from both the shown list and storage.
		waitUntil("the toast", () -> "Deleted Feed From NewsFeed".equals(toast()));
		assertEquals(-1, position(post));
		assertEquals(0, rows("NewsFeeds", "{\"objectId\":\"" + post + "\"}").length());
	}

	@Test
	public void zoomsAPostsImageAndTurnsItWithTheDevice() {
		String post = create("NewsFeeds", "{\"FeedText\":\"Look " + tag + "\",\"fk_UserID\":\"" + adminId()
				+ "\",\"FeedImage\":" + upload(png(40, 30)) + "}");
		// The accelerometer is registered before the activity starts, so the zoom dialog has a
		// sensor it can listen to.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		startMain();
		tapRow(feed().feedList, position(post));
		ViewPostFragment view = (ViewPostFragment) screen();

		click(onTop(R.id.imgFeedImage));
		SubsamplingScaleImageView zoom = (SubsamplingScaleImageView) dialog().findViewById(R.id.AlertDialogImg);
		assertEquals("Sample Club", ((TextView) dialog().findViewById(R.id.txtTopHeader)).getText().toString());
		// Polls the zoom view's private bitmap field by reflection until it is set.
		waitUntil("the zoomed image", () -> ReflectionHelpers.getField(zoom, "bitmap") != null);
		// A width of 40 matches the uploaded 40x30 PNG.
		assertEquals(40, ((Bitmap) ReflectionHelpers.getField(zoom, "bitmap")).getWidth());

		// Readings and turns pair up by index: gravity along -y gives 180, along -x gives 270,
		// along +y gives 0, and along +x gives 90.
		float[][] readings = { { 0, -9.8f, 0 }, { -9.8f, 0, 0 }, { 0, 9.8f, 0 }, { 9.8f, 0, 0 } };
		int[] turns = { 180, 270, 0, 90 };
		for (int i = 0; i < readings.length; i++) {
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(readings[i]).build());
			assertEquals(turns[i], (int) ReflectionHelpers.getField(zoom, "orientation"));
		}
		clickInDialog(R.id.img_closeDialog);
		// Closing the dialog must remove the fragment as a sensor listener.
		assertFalse(shadowSensors.hasListener(view));

		// Reopened in the same pose the image turns again; the back key closes it and the sensor
		click(onTop(R.id.imgFeedImage));
		shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(readings[3]).build());
		// The reopened zoom view is reached through the fragment's zoomImageView field; the +x
		// reading gives 90.
		assertEquals(90, (int) ReflectionHelpers.getField(view.zoomImageView, "orientation"));
		dialog().onBackPressed();
		// idle lets the dismissal run before the listener is checked.
		idle();
		assertFalse(shadowSensors.hasListener(view));
	}

	@Test
	public void feedRulesAndErrorPaths() throws Exception {
		String post = create("NewsFeeds", "{\"FeedText\":\"Keep me " + tag + "\",\"fk_UserID\":\"" + adminId() + "\"}");
		String event = eventPost();
		// An account without a name keeps no post from showing
		String nameless = create("UserMaster", "{\"Password\":\"pw\"}");
		// The nameless row is deleted in finally, so it doesn't outlive the start even when
		// startMain throws.
		try {
			startMain();
		} finally {
			request("DELETE", SERVER + "classes/UserMaster/" + nameless, null);
		}
		// Signed out: no pencil, and a long tap offers nothing
		assertFalse(root().findViewById(R.id.img_editFeedHeader).isShown());
		longTapRow(feed().feedList, position(post));
		// Passes if the long tap opens no dialog, or a dialog without an edit button.
		assertTrue(dialog() == null || dialog().findViewById(R.id.btnEdit) == null);

		signIn(SEED_USER, SEED_PASSWORD);
		openFromDrawer("News Feed");
		waitUntil("the posts", () -> position(post) >= 0 && position(event) >= 0);
		// The create screen is opened and saved at once with empty text; the toast and staying on
		// the create screen show that nothing was stored.
		click(R.id.img_editFeedHeader);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("Please enter feedtext", toast());
		assertTrue(screen() instanceof CreateFeedFragment);
		click(R.id.Drawer_imgBtn);

		waitUntil("the posts", () -> position(post) >= 0);
		longTapRow(feed().feedList, position(post));
		clickInDialog(R.id.btnEdit);
		type(R.id.ET_getFeedsText_createFeed, "");
		// Clears the earlier toast so the next toast read comes from this save attempt.
		ShadowToast.reset();
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("Please enter feedtext", toast());
		click(R.id.Drawer_imgBtn);
		// Gives any stray save time to reach the server before the stored text is checked.
		settle(500);
		assertEquals("Keep me " + tag, row("NewsFeeds", "{\"objectId\":\"" + post + "\"}").getString("FeedText"));
		// No row may have been stored with empty text by either attempt.
		assertEquals(0, rows("NewsFeeds", "{\"FeedText\":\"\"}").length());

		// An event's post keeps its text: only its image can change
		waitUntil("the posts", () -> position(event) >= 0);
		longTapRow(feed().feedList, position(event));
		clickInDialog(R.id.btnEdit);
		assertTrue(text(R.id.tvFeedText).isShown());
		// For an event post, the text is shown read-only and the edit field is hidden.
		assertFalse(text(R.id.ET_getFeedsText_createFeed).isShown());
		assertTrue(text(R.id.tvFeedText).getText().toString().startsWith(EVENT_PREFIX + "Gala " + tag));
	}

	@Test
	public void saysSoWhenThereAreNoPosts() throws Exception {
		// Test classes run one after another: this one may empty the feed
		for (JSONArray posts; (posts = rows("NewsFeeds", null)).length() > 0; ) {
			for (int i = 0; i < posts.length(); i++) {
				request("DELETE", SERVER + "classes/NewsFeeds/" + posts.getJSONObject(i).getString("objectId"), null);
			}
		}
		startMain();
		assertEquals("There are no feeds yet created.", text(R.id.tvDisplayNoData).getText().toString());
		assertTrue(text(R.id.tvDisplayNoData).isShown());
		// With no posts, the message replaces the list.
		assertFalse(feed().feedList.isShown());

		// A first post made then shows at the next load, after the cached empty answer
		String first = create("NewsFeeds", "{\"FeedText\":\"First post " + tag + "\"}");
		openFromDrawer("News Feed");
		// The new post must be the only one, so it sits at position 0.
		waitUntil("the first post shown", () -> feed().feedList.isShown() && position(first) == 0);
		assertFalse(text(R.id.tvDisplayNoData).isShown());
	}

	// ----- helpers -----

	/** The view of id on the screen on top (added screens lie over the feed) */
	@SuppressWarnings("unchecked")
	<T extends View> T onTop(int id) {
		// Searches only the top screen's view, so the same id in the feed lying below is not found
		// first.
		return (T) screen().getView().findViewById(id);
	}

	NewsFeedFragment feed() {
		// The cast throws ClassCastException whenever another screen is on top.
		return (NewsFeedFragment) screen();
	}

	/** Where the post is in the shown feed, -1 if it isn't */
	int position(String objectId) {
		// feedItems is null until the feed has loaded, and in that case the result is -1 rather
		// than a failure.
		for (int i = 0; feed().feedItems != null && i < feed().feedItems.size(); i++) {
			if (objectId.equals(((Event) feed().feedItems.get(i)).getObjectId())) {
				return i;
			}
		}
		return -1;
	}

	/** The post's row as the list shows it */
	View row(String objectId) {
		ListView list = feed().feedList;
		// Scrolls to the row and idles so the list lays it out; getChildAt indexes only the
		// visible children, so a post at 12 with 10 first visible is child 2.
		list.setSelection(position(objectId));
		idle();
		return list.getChildAt(position(objectId) - list.getFirstVisiblePosition());
	}

	static int background(View row) {
		// Expects the row's background to be a ColorDrawable.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** The post's createdAt as the feed writes it */
	static String feedTime(String objectId) {
		try {
			String createdAt = row("NewsFeeds", "{\"objectId\":\"" + objectId + "\"}").getString("createdAt");
			// Formats the server's ISO-8601 createdAt in the default time zone and locale, using
			// the same pattern the feed shows, so that the strings can be compared.
			return new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(Date.from(Instant.parse(createdAt)));
		} catch (Exception e) {
			// Wrapped as an AssertionError so that callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	String eventPost() {
		// Creates the event, then a post that has no fk_UserID, whose text repeats the event's
		// name and start time, and which links back to the event through fk_ObjectID.
		String event = create("EventsMaster", "{\"EventName\":\"Gala " + tag + "\",\"EventDescription\":\"Dinner and dance\","
				+ "\"EventStartTime\":{\"__type\":\"Date\",\"iso\":\"2025-05-12T20:00:00.000Z\"},"
				+ "\"EventEndTime\":{\"__type\":\"Date\",\"iso\":\"2025-05-12T23:00:00.000Z\"}}");
		return create("NewsFeeds", "{\"FeedText\":\"" + EVENT_PREFIX + "Gala " + tag + " on date 12 May, 2025 at 08:00 PM\",\"fk_ObjectID\":\"" + event + "\"}");
	}

	String activityPost() {
		// Creates the activity, then a post linked to it by fk_ObjectID; the escaped quotes keep
		// the JSON valid.
		String activity = create("ActivityMaster", "{\"ActivityName\":\"Hiking " + tag + "\"}");
		return create("NewsFeeds", "{\"FeedText\":\"The new activity Hiking " + tag
				+ " is live! You can now activate the notifications for this activity by tapping on the \\\"follow\\\" switch inside this activity.\",\"fk_ObjectID\":\""
				+ activity + "\"}");
	}

	static byte[] png(int width, int height) {
		try {
			// A new TYPE_INT_RGB image is all black; it is encoded as PNG in memory.
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int download(String url) throws Exception {
		// Returns the byte count of the downloaded body.
		return readAll(new URL(url).openStream()).length;
	}
}
