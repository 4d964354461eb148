package com.TordaRo.AEGEE_Leon;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gsf.GoogleServicesStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does, in Robolectric, against the local Parse server that
 * scripts/server-start.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String SERVER = "http://127.0.0.1:1337/parse/";
	static final String MASTER_KEY = System.getenv().getOrDefault("PARSE_MASTER_KEY", "aegee-leon-master-key");
	static final String SEED_USER = "admin", SEED_PASSWORD = "admin123", SEED_KEYWORD = "aegee-keyword";
	static final File SEED_IMAGE = new File("server/seed/aboutus.png");

	HostApplication app;
	String deviceToken;
	MainActivity activity;

	@Before
	public void startDevice() {
		app = (HostApplication) RuntimeEnvironment.getApplication();
		deviceToken = GoogleServicesStandIn.answerRegistration(app, 60000);
	}

	/** Starts the main screen and waits until the news feed has loaded */
	MainActivity startMain() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("the news feed", () -> ((NewsFeedFragment) screen()).feedAdapter != null
				|| ((NewsFeedFragment) screen()).noDataText.getVisibility() == View.VISIBLE);
		return activity;
	}

	Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitUntil(String what, Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception ignored) {
				// not there yet
			}
			assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < deadline);
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits a fixed while for background work that shows no sign of its end */
	void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			sleep(10);
		}
	}

	// ----- the screen -----

	View root() {
		return activity.getWindow().getDecorView();
	}

	/** Presses and releases a key other than back, as a volume key does: the screen must stay */
	void assertOtherKeysKeepTheScreen() {
		Fragment shown = screen();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_VOLUME_UP));
		}
		idle();
		assertSame(shown, screen());
	}

	void click(View view) {
		assertTrue("not clickable: " + view, view.isShown() && view.isEnabled());
		view.performClick();
		idle();
	}

	void click(int id) {
		click(root().findViewById(id));
	}

	void clickText(String text) {
		View view = findText(root(), text);
		assertTrue("no view shows " + text, view != null);
		click(view);
	}

	void type(int id, String text) {
		((EditText) root().findViewById(id)).setText(text);
	}

	TextView text(int id) {
		return (TextView) root().findViewById(id);
	}

	/** The shown view whose text is exactly text, searched in the window and the newest dialog */
	static View findText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	boolean shows(String text) {
		return findText(root(), text) != null;
	}

	/** Every text shown on screen, in layout order */
	static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	List<String> texts() {
		return texts(root(), new ArrayList<String>());
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	void clickInDialog(int id) {
		Dialog dialog = dialog();
		dialog.findViewById(id).performClick();
		idle();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps row position of a list as a finger does */
	void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle();
	}

	/** Taps the row labelled label of the current screen's list listId */
	void tapRow(int listId, String label) {
		AdapterView<?> list = (AdapterView<?>) screen().getView().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				tapRow(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	void longTapRow(AdapterView<?> list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		idle();
	}

	/** Opens the drawer and taps its group, as the header's menu button and a finger do */
	void openFromDrawer(String group) {
		click(R.id.Drawer_imgBtn);
		ExpandableListView drawer = activity.drawerList;
		for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
			View row = drawer.getExpandableListAdapter().getGroupView(i, false, null, drawer);
			if (findText(row, group) != null || group.equals(((TextView) row.findViewById(R.id.tvGroupName)).getText().toString())) {
				drawer.performItemClick(row, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no drawer group " + group);
	}

	/** Opens the drawer's Activities group (group 3) and taps the activity named name */
	void openActivity(String name) {
		waitUntil("the activity " + name + " in the drawer", () -> drawerChild(name) != null);
		if (activity.drawerList.isGroupExpanded(3)) {
			click(R.id.Drawer_imgBtn);
		} else {
			openFromDrawer("Activities");
		}
		assertTrue("the Activities group is collapsed", activity.drawerList.isGroupExpanded(3));
		drawerChild(name).performClick();
		idle();
	}

	/** The drawer's row of the activity named name, or null */
	TextView drawerChild(String name) {
		ExpandableListView drawer = activity.drawerList;
		for (int i = 0; i < drawer.getExpandableListAdapter().getChildrenCount(3); i++) {
			TextView row = (TextView) drawer.getExpandableListAdapter().getChildView(3, i, false, null, drawer)
					.findViewById(R.id.tvCurrentActivity);
			if (name.equals(row.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Signs in through Settings → Login */
	void signIn(String user, String password) {
		openFromDrawer("Settings");
		tapRow(R.id.SettingListview, "Login");
		type(R.id.ET_userName, user);
		type(R.id.ET_password, password);
		click(R.id.LoginSubmitBtn);
		waitUntil("signed in", () -> shows("Logout"));
	}

	/** Turns notifications on with Settings' switch (Settings shown) and waits until the server has Should_Notify for this device */
	void notificationsOn() {
		ToggleButton notify = (ToggleButton) root().findViewById(R.id.NotificationBtn);
		if (!notify.isChecked()) {
			click(notify);
		}
		waitUntil("notifications on", () -> rows("_Installation",
				"{\"deviceToken\":\"" + deviceToken + "\",\"Should_Notify\":true}").length() == 1);
	}

	/** Signs in, optionally turns notifications on, then opens Settings → Administration */
	AdministrationFragment openAdministration(boolean notify) {
		startMain();
		signIn(SEED_USER, SEED_PASSWORD);
		if (notify) {
			notificationsOn();
		}
		tapRow(R.id.SettingListview, "Administration");
		waitUntil("the administration screen", () -> ((AdministrationFragment) screen()).expandableAdapter != null);
		assertEquals("Administration", header());
		return (AdministrationFragment) screen();
	}

	void expand(AdministrationFragment admin, int group) {
		admin.expandableList.expandGroup(group);
		idle();
	}

	String header() {
		return ((TextView) screen().getView().findViewById(R.id.txtTopHeader)).getText().toString();
	}

	/**
	 * Taps button, then choice in the action sheet, and answers the gallery pick with the Gallery's
	 * uri of path; returns the pick
	 */
	Intent pickFromGallery(int button, String choice, String path) {
		Robolectric.setupContentProvider(Gallery.class, "aegee.test.gallery");
		click(button);
		clickText(choice);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://aegee.test.gallery/" + path)));
		idle();
		return pick;
	}

	// ----- the server -----

	/** Rows of className matching where (JSON), read with the master key */
	static JSONArray rows(String className, String where) {
		try {
			String path = className.startsWith("_") ? className.substring(1).toLowerCase() + "s" : "classes/" + className;
			String query = where == null ? "" : "?where=" + URLEncoder.encode(where, "UTF-8");
			return new JSONObject(request("GET", SERVER + path + query, null)).getJSONArray("results");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static JSONObject row(String className, String where) {
		JSONArray rows = rows(className, where);
		assertTrue("no " + className + " row where " + where, rows.length() == 1);
		return rows.optJSONObject(0);
	}

	/**
	 * Has the server refuse the app the operations (find, get, create, update, delete) on
	 * className, through its class-level permissions; none given allows all again
	 */
	static void refuse(String className, String... operations) {
		try {
			JSONObject permissions = new JSONObject();
			for (String operation : new String[] {"find", "get", "count", "create", "update", "delete", "addField"}) {
				permissions.put(operation, new JSONObject(Arrays.asList(operations).contains(operation) ? "{}" : "{\"*\":true}"));
			}
			String answer = request("PUT", SERVER + "schemas/" + className, new JSONObject().put("classLevelPermissions", permissions).toString());
			assertTrue(answer, answer.contains("classLevelPermissions"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Creates a row with the master key and returns its objectId */
	static String create(String className, String json) {
		try {
			return new JSONObject(request("POST", SERVER + "classes/" + className, json)).getString("objectId");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The seed admin's UserMaster objectId */
	static String adminId() {
		try {
			return row("UserMaster", "{\"UserName\":\"" + SEED_USER + "\"}").getString("objectId");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Uploads a PNG as a Parse file and returns the JSON pointer to it */
	static String upload(byte[] png) {
		try {
			String name = new JSONObject(request("POST", SERVER + "files/image.png", "image/png", png)).getString("name");
			return "{\"__type\":\"File\",\"name\":\"" + name + "\"}";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String request(String method, String url, String body) throws Exception {
		return request(method, url, "application/json", body == null ? null : body.getBytes("UTF-8"));
	}

	static String request(String method, String url, String type, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("X-Parse-Application-Id", "AEGEE_Leon");
		connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			connection.getOutputStream().write(body);
		}
		return new String(readAll(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()), "UTF-8");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The pushes the push network stand-in recorded, oldest first */
	static List<JSONObject> pushes() {
		try {
			File log = new File(System.getenv().getOrDefault("PUSH_LOG", "server/data/pushes.jsonl"));
			List<JSONObject> pushes = new ArrayList<JSONObject>();
			if (log.exists()) {
				for (String line : Files.readAllLines(log.toPath())) {
					pushes.add(new JSONObject(line));
				}
			}
			return pushes;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The deviceTokens a push reached */
	static List<String> reached(JSONObject push) {
		List<String> tokens = new ArrayList<String>();
		JSONArray installations = push.optJSONArray("installations");
		for (int i = 0; installations != null && i < installations.length(); i++) {
			tokens.add(installations.optJSONObject(i).optString("deviceToken"));
		}
		return tokens;
	}

	/** The recorded push with alert alert that reached token, waiting for it (parse-server records a push in batches) */
	JSONObject pushReaching(String alert, String token) {
		JSONObject[] found = new JSONObject[1];
		waitUntil("a push " + alert + " to " + token, () -> {
			for (JSONObject push : pushes()) {
				if (alert.equals(push.getJSONObject("body").getJSONObject("data").optString("alert")) && reached(push).contains(token)) {
					found[0] = push;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * The deviceTokens every recorded push with alert alert reached. parse-server hands one push to
	 * the adapter in groups (by badge), one record each.
	 */
	static List<String> reachedBy(String alert) throws Exception {
		List<String> tokens = new ArrayList<String>();
		for (JSONObject push : pushes()) {
			if (alert.equals(push.getJSONObject("body").getJSONObject("data").optString("alert"))) {
				tokens.addAll(reached(push));
			}
		}
		return tokens;
	}

	/** The reminder alarm set for the event named name (its eventNotificationName), or null */
	ShadowAlarmManager.ScheduledAlarm reminderFor(String name) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (name.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("eventNotificationName"))) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * The phone's gallery: a uri whose path starts with /images/ is the file image, /empty/ has no
	 * row, any other has no file
	 */
	public static class Gallery extends ContentProvider {
		static File image = SEED_IMAGE;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if (!uri.getPath().startsWith("/empty/")) {
				cursor.addRow(new Object[] {uri.getPath().startsWith("/images/") ? image.getAbsolutePath() : null});
			}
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
