/*
 * Drives the Settings screen end to end against the backend: which rows it lists signed out and
 * signed in, how the notification switch writes a local preference and the installation's
 * Should_Notify, how signing in and out sets and clears fk_UserID on this device's
 * RegisteredDevice row, how the sign-in form refuses bad input, and that each start leaves one
 * RegisteredDevice row. Every server check is filtered by deviceWhere, built from the inherited
 * deviceToken of the current run.
 */
package com.TordaRo.AEGEE_Leon;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: its rows, the push switch, signing in and out, and the device's registration.
 */
public class SettingsTest extends AppTest {

	@Test
	public void settingsListsItsRowsAndOpensTheirScreens() {
		startMain();
		openFromDrawer("Settings");
		// Signed out, exactly two rows show, and their order is checked too.
		assertEquals(Arrays.asList("Notification", "Login"), settingRows());
		tapRow(R.id.SettingListview, "Login");
		assertTrue(screen() instanceof SignInFragment);

		signIn(SEED_USER, SEED_PASSWORD);
		// The seeded user gets Logout in place of Login, plus Administration and Accounts.
		assertEquals(Arrays.asList("Notification", "Logout", "Administration", "Accounts"), settingRows());
		tapRow(R.id.SettingListview, "Administration");
		assertTrue(screen() instanceof AdministrationFragment);
		// Settings is reopened because tapping Administration replaced the screen.
		openFromDrawer("Settings");
		tapRow(R.id.SettingListview, "Accounts");
		assertTrue(screen() instanceof AccountFragment);
	}

	@Test
	public void pushSwitchStoresTheChoiceAndSetsShouldNotify() {
		startMain();
		openFromDrawer("Settings");
		// A fresh device starts with the switch on, and the server's installation must agree.
		assertTrue(notificationSwitch().isChecked());
		waitUntil("Should_Notify true", () -> shouldNotify());

		click(notificationSwitch());
		// Signed out, the switch writes the device key.
		assertFalse(AppUtils.getBoolean(app, "DeviceShouldNotify"));
		waitUntil("Should_Notify false", () -> !shouldNotify());

		// Signed in, the switch shows and sets the user's choice, not the device's
		signIn(SEED_USER, SEED_PASSWORD);
		// Still on although the device key was just set false, so the two keys are read
		// independently.
		assertTrue(notificationSwitch().isChecked());
		waitUntil("Should_Notify true for the user", () -> shouldNotify());
		click(notificationSwitch());
		assertFalse(AppUtils.getBoolean(app, "UserShouldNotify"));
		waitUntil("Should_Notify false for the user", () -> !shouldNotify());
		click(notificationSwitch());
		assertTrue(AppUtils.getBoolean(app, "UserShouldNotify"));
		// The device key stays false through both user toggles.
		assertFalse(AppUtils.getBoolean(app, "DeviceShouldNotify"));
		waitUntil("Should_Notify true again", () -> shouldNotify());
	}

	@Test
	public void signInLinksTheDeviceAndSignOutUnlinksIt() {
		startMain();
		// Startup alone registers the device; exactly one row must match this run's token.
		waitUntil("the device's row", () -> rows("RegisteredDevice", deviceWhere()).length() == 1);
		String adminId = adminId();

		signIn(SEED_USER, SEED_PASSWORD);
		assertTrue(AppUtils.getBoolean(app, "isUserLogin"));
		// Sign-in stores the user's object id under parseObjId, which must be the admin's.
		assertEquals(adminId, AppUtils.getPreference(app, "parseObjId"));
		waitUntil("the device linked to admin", () -> adminId.equals(row("RegisteredDevice", deviceWhere()).optString("fk_UserID")));

		tapRow(R.id.SettingListview, "Logout");
		assertEquals(Arrays.asList("Notification", "Login"), settingRows());
		assertFalse(AppUtils.getBoolean(app, "isUserLogin"));
		// Sign-out keeps the row but blanks its fk_UserID.
		waitUntil("the device unlinked", () -> "".equals(row("RegisteredDevice", deviceWhere()).optString("fk_UserID")));

		// A device without a push token signs out too
		signIn(SEED_USER, SEED_PASSWORD);
		// Clears the installation's token through the SDK's private removeDeviceToken before
		// logging out.
		ReflectionHelpers.callInstanceMethod(ParseInstallation.getCurrentInstallation(), "removeDeviceToken");
		tapRow(R.id.SettingListview, "Logout");
		assertEquals(Arrays.asList("Notification", "Login"), settingRows());
		assertFalse(AppUtils.getBoolean(app, "isUserLogin"));
	}

	@Test
	public void signInRefusesAWrongPasswordAndEmptyFields() {
		startMain();
		openFromDrawer("Settings");
		tapRow(R.id.SettingListview, "Login");
		type(R.id.ET_userName, SEED_USER);
		type(R.id.ET_password, "not-" + SEED_PASSWORD);
		click(R.id.LoginSubmitBtn);
		// The wrong password is refused via the server, so the toast is polled for rather than
		// asserted at once.
		waitUntil("the refusal", () -> "UserName or Password may wrong,Please try again".equals(toast()));

		type(R.id.ET_password, "");
		click(R.id.LoginSubmitBtn);
		assertEquals("Username and Password Required", toast());
		// Clears the recorded toast so the next assertion cannot pass on the earlier message.
		ShadowToast.reset();
		type(R.id.ET_userName, "");
		type(R.id.ET_password, SEED_PASSWORD);
		click(R.id.LoginSubmitBtn);
		assertEquals("Username and Password Required", toast());

		// Gives any late response half a second before checking that no sign-in happened.
		settle(500);
		assertTrue(screen() instanceof SignInFragment);
		assertFalse(AppUtils.getBoolean(app, "isUserLogin"));
		assertEquals("", AppUtils.getPreference(app, "parseObjId"));
	}

	/** One device gets exactly one RegisteredDevice row, at its first start and at a later one while still unregistered */
	@Test
	public void theDeviceGetsOneRowAtEachStart() {
		// A phone runs each service that the start asks for
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the services the activity started and runs only DeviceRegistrationService,
		// creating it and sending one start command with startId 1.
		for (Intent service; (service = shadowOf(main).getNextStartedService()) != null; ) {
			if (service.getComponent() != null && DeviceRegistrationService.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildService(DeviceRegistrationService.class, service).create().startCommand(0, 1);
			}
		}
		String first = registeredDevice();
		// Waits two more seconds and rechecks, so a duplicate row created late is caught.
		settle(2000);
		assertEquals(1, rows("RegisteredDevice", deviceWhere()).length());

		// A later start of the app, once the SDK has stored the token it got
		forgetRegistration(first);
		// The Parse SDK persists its current installation in this file of its private directory.
		File stored = new File(app.getDir("Parse", Context.MODE_PRIVATE), "currentInstallation");
		waitUntil("the token stored", () -> new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains(deviceToken));
		// Calling onCreate again stands for a new process start before MainActivity is rebuilt.
		app.onCreate();
		startMain();
		String second = registeredDevice();
		settle(2000);
		assertEquals(1, rows("RegisteredDevice", deviceWhere()).length());

		// The lookup answers "not found" only after the news feed was left
		forgetRegistration(second);
		// The callback is made while the news feed is on screen; the feed is then left before the
		// not-found answer arrives.
		DeviceLookupCallback lookup = new DeviceLookupCallback((NewsFeedFragment) screen(), deviceToken);
		openFromDrawer("About Us");
		lookup.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query"));
		// Even with its fragment gone, that answer must still register the device.
		registeredDevice();
	}

	// ----- helpers -----

	List<String> settingRows() {
		// Counts only the list's current child views, not adapter items.
		ListView list = (ListView) screen().getView().findViewById(R.id.SettingListview);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.Setting_list_normal_txt)).getText().toString());
		}
		return labels;
	}

	ToggleButton notificationSwitch() {
		return (ToggleButton) screen().getView().findViewById(R.id.NotificationBtn);
	}

	boolean shouldNotify() {
		// The _Installation class spells the field deviceToken in lower case, so the same filter
		// is rewritten.
		return row("_Installation", deviceWhere().replace("DeviceToken", "deviceToken")).optBoolean("Should_Notify");
	}

	String deviceWhere() {
		return "{\"DeviceToken\":\"" + deviceToken + "\"}";
	}

	/** Waits for this device's RegisteredDevice row without a user, and returns its id */
	String registeredDevice() {
		// Both the server row and the local isRegistered flag must be set before the id is read.
		waitUntil("the device registered", () -> rows("RegisteredDevice", deviceWhere()).length() == 1
				&& AppUtils.getBoolean(app, "isRegistered"));
		assertEquals("", row("RegisteredDevice", deviceWhere()).optString("fk_UserID"));
		return row("RegisteredDevice", deviceWhere()).optString("objectId");
	}

	/** Removes this device's registration, so that the next path finds it unregistered */
	void forgetRegistration(String id) {
		try {
			request("DELETE", SERVER + "classes/RegisteredDevice/" + id, null);
		} catch (Exception e) {
			// A failed request fails the test instead of escaping as a checked exception.
			throw new AssertionError(e);
		}
		// Clearing the local flag as well makes the app treat the device as unregistered next
		// time.
		AppUtils.saveBoolean(app, false, "isRegistered");
	}
}
