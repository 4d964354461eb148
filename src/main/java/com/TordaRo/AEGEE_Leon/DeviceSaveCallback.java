/*
 * Records whether the background save of a new RegisteredDevice record succeeded by writing true
 * or false to the isRegistered preference, using the application held by the
 * DeviceRegisterCallback that started the save.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class DeviceSaveCallback implements SaveCallback {
    final DeviceRegisterCallback registerCallback;

    DeviceSaveCallback(DeviceRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void done(ParseException e) {

        if (e == null) {
            AppUtils.saveBoolean(registerCallback.application, true, "isRegistered");
        } else {
            AppUtils.saveBoolean(registerCallback.application, false, "isRegistered");
        }
    }
}
