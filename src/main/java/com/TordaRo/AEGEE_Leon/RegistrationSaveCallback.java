/*
 * Records the outcome of saving a RegisteredDevice row: the isRegistered preference becomes true
 * when the save succeeds and false when it fails, using the service's application context.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class RegistrationSaveCallback implements SaveCallback {
	final RegistrationGetCallback callback;

	RegistrationSaveCallback(RegistrationGetCallback c) {
		this.callback = c;
	}

	public void done(ParseException e) {
		if (e == null) {
			// This Device is Registered on Parse DataBase.
			AppUtils.saveBoolean(callback.service.getApplicationContext(),
					true, "isRegistered");
		} else {
			// Device not registered.
			AppUtils.saveBoolean(callback.service.getApplicationContext(),
					false, "isRegistered");
		}
	}
}
