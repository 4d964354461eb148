/*
 * Gets the RegisteredDevice row found by the logout query in SettingsItemClickListener, blanks its
 * fk_UserID and saves it in the background.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class DeviceTokenCallback implements GetCallback<ParseObject> {
    final SettingsItemClickListener itemClickListener;

    DeviceTokenCallback(SettingsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        // A failed lookup and any exception while updating the row are only printed, and the
        // logout goes on anyway.
        if (e == null) {
            try {
                object.put("fk_UserID", "");
                object.saveInBackground();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }
}
