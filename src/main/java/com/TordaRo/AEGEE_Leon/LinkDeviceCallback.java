/*
 * Links the device record found during sign-in to the signed-in user by writing the user's object
 * id into its fk_UserID field and saving it in the background. If the lookup fails, the error is
 * only printed and no record is changed.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class LinkDeviceCallback implements GetCallback<ParseObject> {
    final SignInQueryCallback loginCallback;
    private final String userObjectId;

    LinkDeviceCallback(SignInQueryCallback loginCallback, String userObjectId) {
        this.loginCallback = loginCallback;
        this.userObjectId = userObjectId;
    }

    @Override
    public void done(ParseObject object, ParseException parseException) {
        if (parseException == null) {
            object.put("fk_UserID", userObjectId);
            object.saveInBackground();
        } else {
            parseException.printStackTrace();
        }
    }
}
