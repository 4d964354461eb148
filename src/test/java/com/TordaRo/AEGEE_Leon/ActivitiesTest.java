/*
 * Exercises an activity's page: its feed list, the follow toggle, creating, viewing, editing and
 * deleting posts, and the pushes a new post sends to followers. Each test seeds ActivityMaster,
 * ActivityFeeds and device rows on the server with names ending in a per-instance tag, opens the
 * page in the app, then checks both the views and the server rows. Follows are stored by device
 * token while signed out and by user id once signed in. The page accessors read fields of
 * CurrentActivitiesFragment directly, so they only work while that fragment is the top screen.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivitiesTest extends AppTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own tag and its rows never
	 * clash with another's.
	 */
	final String tag = String.valueOf(System.nanoTime());

	@Test
	public void pageShowsFeedsNewestFirstAndWhetherThisDeviceFollows() {
		// The row lists this device's token, so the toggle must show as checked without anyone
		// signed in.
		String followed = activityRow("Chess " + tag, "\"followedByDevices\":[\"" + deviceToken + "\"]");
		activityRow("Drama " + tag, "\"followedByDevices\":[\"gcm-someone-else\"]");
		feed(followed, "Board games on Friday " + tag, null);
		feed(followed, "Tournament moved to Monday " + tag, null);
		// A feed with no fk_UserID; the count of 3 below requires it to be listed anyway.
		create("ActivityFeeds", "{\"Description\":\"No author " + tag + "\",\"fk_ActivityID\":\"" + followed + "\"}");
		startMain();

		openActivity("Chess " + tag);
		assertTrue(screen() instanceof CurrentActivitiesFragment);
		assertEquals("Chess " + tag, text(R.id.txtTopHeader).getText().toString());
		waitUntil("the activity's feeds", () -> list().getCount() == 3 && toggle().isChecked());
		List<String> page = texts();
		// The Tournament feed was created after the Board games feed, so newest first puts it
		// earlier in the page.
		assertTrue(page.toString(), page.indexOf("Tournament moved to Monday " + tag) >= 0
				&& page.indexOf("Tournament moved to Monday " + tag) < page.indexOf("Board games on Friday " + tag));
		// feed() stores adminId as author, so the page shows SEED_USER's name.
		assertTrue(page.contains(SEED_USER));

		openActivity("Drama " + tag);
		// Only another device follows Drama, so its toggle stays unchecked.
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
		// The device follow was removed above and user follows are kept apart, so a signed-in user
		// starts unchecked.
		assertFalse(toggle().isChecked());
		click(toggle());
		waitUntil("this user following", () -> followers(id, "followedByUsers").contains(adminId()));
		click(toggle());
		waitUntil("this user no longer following", () -> !followers(id, "followedByUsers").contains(adminId()));
		click(toggle());
		waitUntil("this user following again", () -> followers(id, "followedByUsers").contains(adminId()));
		// A signed-in user's follows must not add this device's token.
		assertFalse(followers(id, "followedByDevices").contains(deviceToken));

		// Reopening reads the follow state back from the server.
		openActivity("Choir " + tag);
		waitUntil("the switch showing this user follows", () -> toggle().isChecked());
	}

	@Test
	public void postWithAnImagePushesToTheFollowersDevices() throws Exception {
		String user = "follower-" + tag, userDevice = "gcm-user-" + tag, device = "gcm-device-" + tag, other = "gcm-other-" + tag;
		// userDevice belongs to the following user; device follows directly; other follows nothing
		// and must get no push.
		device(userDevice, user);
		device(device, "");
		device(other, "");
		String id = activityRow("Rowing " + tag, "\"followedByUsers\":[\"" + user + "\"],\"followedByDevices\":[\"" + device + "\"]");
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Rowing " + tag);
		waitUntil("the page", () -> page().noDataText.isShown());

		// The first click opens the create screen; the same header button then submits the post.
		click(R.id.img_editFeedHeader);
		assertTrue(screen() instanceof CreateFeedFragment3);
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		// An empty text is refused after the confirmation.
		assertEquals("Please enter feedtext", toast());

		type(R.id.ET_getFeedsText_createFeed, "Training at seven " + tag);
		pickFromGallery(R.id.btn_uploadimg_createFeed, "Choose from existing", "empty/1");
		pickFromGallery(R.id.btn_uploadimg_createFeed, "Choose from existing", "images/1");
		click(R.id.img_editFeedHeader);
		clickInDialog(R.id.AlertDialogTvYes);
		assertTrue(screen() instanceof CurrentActivitiesFragment);
		waitUntil("the first post on the page", () -> shows("Training at seven " + tag));

		String where = "{\"Description\":\"Training at seven " + tag + "\"}";
		waitUntil("the post saved", () -> rows("ActivityFeeds", where).length() == 1);
		JSONObject post = row("ActivityFeeds", where);
		assertEquals(adminId(), post.getString("fk_UserID"));
		assertEquals(id, post.getString("fk_ActivityID"));
		// The uploaded image's file name must contain _FeedImage.
		assertTrue(post.getJSONObject("Image").getString("name").contains("_FeedImage"));
		assertEquals(1, rows("ActivityFeeds", "{\"fk_ActivityID\":\"" + id + "\"}").length());

		// The alert is "Activity <name>: <post text>", which is how the push is found.
		String alert = "Activity Rowing " + tag + ": Training at seven " + tag;
		JSONObject data = pushReaching(alert, device).getJSONObject("body").getJSONObject("data");
		assertEquals("fromFollowFeed", data.getString("fromWhich"));
		assertEquals("Rowing " + tag, data.getString("ActivityName"));
		assertEquals(id, data.getString("ActivityObjectID"));
		// Both the user's registered device and the directly following device must be reached.
		waitUntil("pushes reaching both followers", () -> reachedBy(alert).containsAll(Arrays.asList(userDevice, device)));
		assertFalse(reachedBy(alert).contains(other));
	}

	@Test
	public void postIsSavedWhenTheFollowersDevicesCannotBeRead() {
		// Followers exist, so posting reads RegisteredDevice; refusing that find must not stop the
		// post being saved.
		activityRow("Climbing " + tag, "\"followedByUsers\":[\"someone\"],\"followedByDevices\":[\"gcm-x\"]");
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		openActivity("Climbing " + tag);
		waitUntil("the page", () -> page().noDataText.isShown());
		click(R.id.img_editFeedHeader);
		type(R.id.ET_getFeedsText_createFeed, "Wall closed " + tag);
		refuse("RegisteredDevice", "find");
		try {
			click(R.id.img_editFeedHeader);
			clickInDialog(R.id.AlertDialogTvYes);
			waitUntil("the post saved", () -> rows("ActivityFeeds", "{\"Description\":\"Wall closed " + tag + "\"}").length() == 1);
			// Gives a late failure time to change the screen before the check below.
			settle(1000);
		} finally {
			refuse("RegisteredDevice");
		}
		assertTrue(screen() instanceof CurrentActivitiesFragment);
	}

	@Test
	public void tapOpensThePostButALongTapOffersNothingWhenLoggedOut() throws Exception {
		String id = activityRow("Sailing " + tag, null);
		feed(id, "Regatta on Sunday " + tag, upload(Files.readAllBytes(SEED_IMAGE.toPath())));
		startMain();
		openActivity("Sailing " + tag);
		waitUntil("the feed", () -> list().getCount() == 1);
		// Captured from the list row so the post view can be checked to show the same time.
		String time = ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.FeedTime)).getText().toString();

		// Counting shown dialogs proves a signed-out long tap opens none.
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

		// Signed in, a long tap offers the edit and delete options.
		longTapRow(list(), 0);
		clickInDialog(R.id.btnEdit);
		assertTrue(screen() instanceof EditFeedFragment);
		pickFromGallery(R.id.btn_uploadimg_createFeed, "Choose from existing", "empty/1");
		// The edit form opens filled with the post's current text.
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
		// The same objectId is updated, not a new row added.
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

		// Newest first puts the later-created Tango feed at row 0, so that is the one deleted
		// below.
		longTapRow(list(), 0);
		clickInDialog(R.id.btnDelete);
		assertTrue(texts(dialog().getWindow().getDecorView(), new ArrayList<String>())
				.contains("Are you sure you want to delete activity feed?"));
		clickInDialog(R.id.AlertDialogTvNo);
		// Gives a wrongly sent delete time to land before the rows are counted.
		settle(500);
		assertEquals(2, rows("ActivityFeeds", "{\"fk_ActivityID\":\"" + id + "\"}").length());

		longTapRow(list(), 0);
		clickInDialog(R.id.btnDelete);
		clickInDialog(R.id.AlertDialogTvYes);
		waitUntil("the toast", () -> "Activity feed deleted successfully.".equals(toast()));
		assertEquals(0, rows("ActivityFeeds", "{\"objectId\":\"" + deleted + "\"}").length());
		assertEquals(1, rows("ActivityFeeds", "{\"objectId\":\"" + kept + "\"}").length());
		// The list drops the deleted row without reopening the page.
		assertEquals(1, list().getCount());
		assertFalse(shows("Tango class cancelled " + tag));
		assertTrue(shows("Salsa class " + tag));
	}

	// ----- the page -----

	/** A view of the top screen (a post opens over the page, both in the window) */
	TextView shown(int id) {
		return (TextView) screen().getView().findViewById(id);
	}

	/**
	 * The cast throws ClassCastException if another screen is on top.
	 */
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
		// more is spliced raw after a comma, so it must be JSON members without braces; null
		// leaves only the name.
		return create("ActivityMaster", "{\"ActivityName\":\"" + name + "\"" + (more == null ? "" : "," + more) + "}");
	}

	static String feed(String activityId, String text, String image) {
		// image is a raw JSON value and is left out when null; the author is always adminId.
		return create("ActivityFeeds", "{\"Description\":\"" + text + "\",\"fk_UserID\":\"" + adminId()
				+ "\",\"fk_ActivityID\":\"" + activityId + "\"" + (image == null ? "" : ",\"Image\":" + image) + "}");
	}

	static List<String> followers(String activityId, String column) {
		// optJSONArray gives null for a missing or non-array column; the loop condition turns that
		// into an empty list.
		JSONArray list = row("ActivityMaster", "{\"objectId\":\"" + activityId + "\"}").optJSONArray(column);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; list != null && i < list.length(); i++) {
			ids.add(list.optString(i));
		}
		return ids;
	}

	/** A phone that registered for pushes: its installation (notifications on) and its RegisteredDevice row */
	static void device(String token, String userId) throws Exception {
		// The random installationId makes each call a new installation, with notifications
		// switched on.
		request("POST", SERVER + "installations", "{\"deviceType\":\"android\",\"pushType\":\"gcm\",\"deviceToken\":\""
				+ token + "\",\"installationId\":\"" + UUID.randomUUID() + "\",\"Should_Notify\":true}");
		// Links the token to a user id; an empty id means a device followed without a user.
		create("RegisteredDevice", "{\"DeviceToken\":\"" + token + "\",\"fk_UserID\":\"" + userId + "\"}");
	}
}
