/*
 * Records whether saving this device's registration on the server succeeded, writing isRegistered
 * as true on success and false on any error.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class DeviceSaveCallback2 implements SaveCallback {
    final DeviceLookupCallback lookupCallback;

    DeviceSaveCallback2(DeviceLookupCallback callback) {
            super();
            lookupCallback = callback;
    }

    public void done(ParseException e) {
            if (e == null) {
                    // The flag is written through the application context held by the lookup
                    // callback, not through the fragment.
                    AppUtils.saveBoolean(lookupCallback.context, true, "isRegistered");
            } else {
                    AppUtils.saveBoolean(lookupCallback.context, false, "isRegistered");
            }
    }
}
