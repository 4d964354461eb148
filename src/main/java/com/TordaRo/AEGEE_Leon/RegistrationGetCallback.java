package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Handles the device lookup result. Registration runs only when the lookup failed, the user is not
 * logged in and a token exists.
 */
class RegistrationGetCallback implements GetCallback<ParseObject> {
	private final String token;
	final DeviceRegistrationService service;

	RegistrationGetCallback(DeviceRegistrationService s, String t) {
		this.service = s;
		this.token = t;

	}

	public void done(ParseObject object, ParseException e) {
		// A successful lookup (no exception) leaves everything unchanged.
		if (e != null) {
			// If user not login then register the device on Parse Database.
			if (!AppUtils.getBoolean(service.getApplicationContext(),
					"isUserLogin")) {
				if (token != null) {
					// If Device is not connected with Internet then mark it
					// as not registered by setting isRegistered value as false.
					if (AppUtils.isNetworkAvailable(service
							.getApplicationContext())) {
						ParseObject registrationObj = new ParseObject(
								"RegisteredDevice");
						registrationObj.put("DeviceToken", token);
						registrationObj.put("fk_UserID", "");
						registrationObj
								.saveInBackground(new RegistrationSaveCallback(
										this));
					} else {
						AppUtils
								.saveBoolean(service
										.getApplicationContext(),
										false, "isRegistered");
					}
				}
			}
		}
	}
}
