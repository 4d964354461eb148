package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTest extends AppTest {

	static final File IMAGE = new File("server/seed/aboutus.png");
	final String tag = String.valueOf(System.nanoTime());

	@Test
	public void pageShowsFeedsNewestFirstAndWhetherThisDeviceFollows() {
		String followed = activityRow("Chess " + tag, "\"followedByDevices\":[\"" + deviceToken + "\"]");
		activityRow("Drama " + tag, "\"followedByDevices\":[\"gcm-someone-else\"]");
		feed(followed, "Board games on Friday " + tag, null);
		feed(followed, "Tournament moved to Monday " + tag, null);
		startMain();

		openActivity("Chess " + tag);
		assertTrue(screen() instanceof CurrentActivitiesFragment);
		assertEquals("Chess " + tag, text(R.id.txtTopHeader).getText().toString());
		waitUntil("the activity's feeds", () -> list().getCount() == 2 && toggle().isChecked());
		List<String> page = texts();
		assertTrue(page.toString(), page.indexOf("Tournament moved to Monday " + tag) >= 0
				&& page.indexOf("Tournament moved to Monday " + tag) < page.indexOf("Board games on Friday " + tag));
		assertTrue(page.contains(SEED_USER));

		openActivity("Drama " + tag);
		waitUntil("no feeds", () -> page().noDataText.isShown());
		assertEquals("There are no feeds yet created.", text(R.id.tvDisplayNoData).getText().toString());
		assertFalse(toggle().isChecked());
	}

	@Test
	public void followAndUnfollowByDeviceThenByUser() {
		String id = activityRow("Choir " + tag, null);
		startMain();
		openActivity("Choir " + tag);
		waitUntil("the page", () -> page().noDataText.isShown());
		click(toggle());
		waitUntil("this device following", () -> followers(id, "followedByDevices").contains(deviceToken));
		click(toggle());
		waitUntil("this device no longer following", () -> !followers(id, "followedByDevices").contains(deviceToken));

		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Choir " + tag);
		waitUntil("the page", () -> page().noDataText.isShown());
		assertFalse(toggle().isChecked());
		click(toggle());
		waitUntil("this user following", () -> followers(id, "followedByUsers").contains(adminId()));
		click(toggle());
		waitUntil("this user no longer following", () -> !followers(id, "followedByUsers").contains(adminId()));
		click(toggle());
		waitUntil("this user following again", () -> followers(id, "followedByUsers").contains(adminId()));
		assertFalse(followers(id, "followedByDevices").contains(deviceToken));

		openActivity("Choir " + tag);
		waitUntil("the switch showing this user follows", () -> toggle().isChecked());
	}

	@Test
	public void postWithAnImagePushesToTheFollowersDevices() throws Exception {
		String user = "follower-" + tag, userDevice = "gcm-user-" + tag, device = "gcm-device-" + tag, other = "gcm-other-" + tag;
		device(userDevice, user);
		device(device, "");
		device(other, "");
		String id = activityRow("Rowing " + tag, "\"followedByUsers\":[\"" + user + "\"],\"followedByDevices\":[\"" + device + "\"]");
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Rowing " + tag);
		waitUntil("the page", () -> page().noDataText.isShown());

		click(R.id.img_editFeedHeader);
		assertTrue(screen() instanceof CreateFeedFragment3);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("Please enter feedtext", toast());

		type(R.id.ET_getFeedsText_createFeed, "Training at seven " + tag);
		Robolectric.setupContentProvider(Gallery.class, "aegee.test.activities.gallery");
		click(R.id.btn_uploadimg_createFeed);
		clickText("Choose from existing");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://aegee.test.activities.gallery/images/1")));
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertTrue(screen() instanceof CurrentActivitiesFragment);

		String where = "{\"Description\":\"Training at seven " + tag + "\"}";
		waitUntil("the post saved", () -> rows("ActivityFeeds", where).length() == 1);
		JSONObject post = row("ActivityFeeds", where);
		assertEquals(adminId(), post.getString("fk_UserID"));
		assertEquals(id, post.getString("fk_ActivityID"));
		assertTrue(post.getJSONObject("Image").getString("name").contains("_FeedImage"));
		assertEquals(1, rows("ActivityFeeds", "{\"fk_ActivityID\":\"" + id + "\"}").length());

		String alert = "Activity Rowing " + tag + ": Training at seven " + tag;
		JSONObject data = pushWithAlert(alert).getJSONObject("body").getJSONObject("data");
		assertEquals("fromFollowFeed", data.getString("fromWhich"));
		assertEquals("Rowing " + tag, data.getString("ActivityName"));
		assertEquals(id, data.getString("ActivityObjectID"));
		List<String> reached = new ArrayList<String>();
		waitUntil("pushes reaching both followers", () -> {
			reached.clear();
			for (JSONObject push : pushes()) {
				if (alert.equals(push.getJSONObject("body").getJSONObject("data").optString("alert"))) {
					reached.addAll(reached(push));
				}
			}
			return reached.containsAll(Arrays.asList(userDevice, device));
		});
		assertFalse(reached.contains(other));
	}

	@Test
	public void tapOpensThePostButALongTapOffersNothingWhenLoggedOut() throws Exception {
		String id = activityRow("Sailing " + tag, null);
		feed(id, "Regatta on Sunday " + tag, image());
		startMain();
		openActivity("Sailing " + tag);
		waitUntil("the feed", () -> list().getCount() == 1);
		String time = ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.FeedTime)).getText().toString();

		int dialogs = ShadowDialog.getShownDialogs().size();
		longTapRow(list(), 0);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		tapRow(list(), 0);
		assertTrue(screen() instanceof ViewPostFragment);
		assertEquals("View Activity Feed", shown(R.id.txtTopHeader).getText().toString());
		assertEquals(SEED_USER, shown(R.id.tvUserName).getText().toString());
		assertEquals(time, shown(R.id.tvFeedTime).getText().toString());
		assertEquals("Regatta on Sunday " + tag, shown(R.id.tvFeedText).getText().toString());
		assertTrue(screen().getView().findViewById(R.id.imgFeedImage).isShown());
	}

	@Test
	public void editAPost() throws Exception {
		String id = activityRow("Cinema " + tag, null);
		String post = feed(id, "Film night " + tag, null);
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Cinema " + tag);
		waitUntil("the feed", () -> list().getCount() == 1);

		longTapRow(list(), 0);
		clickInDialog(R.id.btnEdit);
		assertTrue(screen() instanceof EditFeedFragment);
		assertEquals("Film night " + tag, text(R.id.ET_getFeedsText_createFeed).getText().toString());
		type(R.id.ET_getFeedsText_createFeed, "");
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertEquals("Please enter feedtext", toast());

		type(R.id.ET_getFeedsText_createFeed, "Film night moved to Thursday " + tag);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("the page again with the edited post", () -> screen() instanceof CurrentActivitiesFragment
				&& shows("Film night moved to Thursday " + tag));
		JSONObject saved = row("ActivityFeeds", "{\"objectId\":\"" + post + "\"}");
		assertEquals("Film night moved to Thursday " + tag, saved.getString("Description"));
		assertEquals(id, saved.getString("fk_ActivityID"));
	}

	@Test
	public void deleteAPostOnlyOnYes() {
		String id = activityRow("Dance " + tag, null);
		String kept = feed(id, "Salsa class " + tag, null);
		String deleted = feed(id, "Tango class cancelled " + tag, null);
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Dance " + tag);
		waitUntil("the feed", () -> list().getCount() == 2);

		longTapRow(list(), 0);
		clickInDialog(R.id.btnDelete);
		assertTrue(texts(dialog().getWindow().getDecorView(), new ArrayList<String>())
				.contains("Are you sure you want to delete activity feed?"));
		clickInDialog(R.id.AlertDialogTvNo);
		settle(500);
		assertEquals(2, rows("ActivityFeeds", "{\"fk_ActivityID\":\"" + id + "\"}").length());

		longTapRow(list(), 0);
		clickInDialog(R.id.btnDelete);
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("the toast", () -> "Activity feed deleted successfully.".equals(toast()));
		assertEquals(0, rows("ActivityFeeds", "{\"objectId\":\"" + deleted + "\"}").length());
		assertEquals(1, rows("ActivityFeeds", "{\"objectId\":\"" + kept + "\"}").length());
		assertEquals(1, list().getCount());
		assertFalse(shows("Tango class cancelled " + tag));
		assertTrue(shows("Salsa class " + tag));
	}

	// ----- the page -----

	/** A view of the top screen (a post opens over the page, both in the window) */
	TextView shown(int id) {
		return (TextView) screen().getView().findViewById(id);
	}

	CurrentActivitiesFragment page() {
		return (CurrentActivitiesFragment) screen();
	}

	ListView list() {
		return page().listView;
	}

	ToggleButton toggle() {
		return page().followToggle;
	}

	// ----- the server -----

	static String activityRow(String name, String more) {
		return create("ActivityMaster", "{\"ActivityName\":\"" + name + "\"" + (more == null ? "" : "," + more) + "}");
	}

	static String feed(String activityId, String text, String image) {
		return create("ActivityFeeds", "{\"Description\":\"" + text + "\",\"fk_UserID\":\"" + adminId()
				+ "\",\"fk_ActivityID\":\"" + activityId + "\"" + (image == null ? "" : ",\"Image\":" + image) + "}");
	}

	static String adminId() {
		try {
			return row("UserMaster", "{\"UserName\":\"" + SEED_USER + "\"}").getString("objectId");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static List<String> followers(String activityId, String column) {
		JSONArray list = row("ActivityMaster", "{\"objectId\":\"" + activityId + "\"}").optJSONArray(column);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; list != null && i < list.length(); i++) {
			ids.add(list.optString(i));
		}
		return ids;
	}

	/** A phone that registered for pushes: its installation (notifications on) and its RegisteredDevice row */
	static void device(String token, String userId) throws Exception {
		request("POST", SERVER + "installations", "{\"deviceType\":\"android\",\"pushType\":\"gcm\",\"deviceToken\":\""
				+ token + "\",\"installationId\":\"" + UUID.randomUUID() + "\",\"Should_Notify\":true}");
		create("RegisteredDevice", "{\"DeviceToken\":\"" + token + "\",\"fk_UserID\":\"" + userId + "\"}");
	}

	/** Uploads the image and returns the JSON pointer to its file */
	static String image() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "files/FeedImage.png").openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("X-Parse-Application-Id", "AEGEE_Leon");
		connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
		connection.setRequestProperty("Content-Type", "image/png");
		connection.setDoOutput(true);
		connection.getOutputStream().write(Files.readAllBytes(IMAGE.toPath()));
		String name = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("name");
		return "{\"__type\":\"File\",\"name\":\"" + name + "\"}";
	}

	/** The phone's gallery: every picked image is IMAGE */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {IMAGE.getAbsolutePath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
