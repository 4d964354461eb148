// Stand-in for the phone's Google services (host side, used by the tests and the start, never by the app).
package com.google.android.gsf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.parse.ParseInstallation;
import com.parse.PushService;

import org.robolectric.Robolectric;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's Google services (the com.google.android.gsf package and its GCM
 * registration), used by the tests and the start run, never by the app. The Parse SDK looks for
 * this package at Parse.initialize and then asks it for a registration id; this answers with a
 * new token, so that the SDK itself sets the installation's deviceToken and saves it, as on a
 * phone.
 */
public class GoogleServicesStandIn {

	private static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * Makes Google services present; must run before Parse.initialize
	 */
	public static void install(Application app) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Waits for the SDK's REGISTER request, answers it with a new token and waits until the
	 * installation carries that token. Returns the token.
	 */
	public static String answerRegistration(Application app, long timeoutMillis) {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		nextStartedService(app, REGISTER, deadline);
		String token = "gcm-" + UUID.randomUUID();
		String pkg = app.getPackageName();
		app.sendBroadcast(new Intent(REGISTRATION).setPackage(pkg).addCategory(pkg)
				.putExtra("registration_id", token));
		shadowOf(Looper.getMainLooper()).idle();
		// The SDK's receiver hands the registration on to its PushService
		Intent push = nextStartedService(app, null, deadline);
		Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
		while (!token.equals(ParseInstallation.getCurrentInstallation().getString("deviceToken"))
				|| ParseInstallation.getCurrentInstallation().isDirty()) {
			waitOnce(deadline, "the installation's deviceToken");
		}
		return token;
	}

	private static Intent nextStartedService(Application app, String action, long deadline) {
		while (true) {
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null && (action == null ? intent.getComponent() != null
					&& PushService.class.getName().equals(intent.getComponent().getClassName())
					: action.equals(intent.getAction()))) {
				return intent;
			}
			if (intent == null) {
				waitOnce(deadline, action == null ? "the SDK's PushService start" : action);
			}
		}
	}

	private static void waitOnce(long deadline, String what) {
		if (System.currentTimeMillis() > deadline) {
			throw new AssertionError("Timed out waiting for " + what);
		}
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
