/*
 * Handles the sign-in query result. On a match, it stores the first record's UserOwnerID, its
 * object id and a true isUserLogin flag in preferences. It then links this device's
 * RegisteredDevice record to the user when the installation has a deviceToken, and returns to the
 * previous screen. No match shows a wrong-credentials toast, and a query error shows a
 * server-unavailable toast.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

class SignInQueryCallback implements FindCallback<ParseObject> {
    final SignInFragment fragment;

    SignInQueryCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        // Dismissed before any branching, so the progress dialog closes on every outcome,
        // including errors.
        AppUtils.dismissProgressDialog();
        if (e == null) {

            try {
                if (objects.size() > 0) {

                    AppUtils.saveString(fragment.getActivity(), objects.get(0).getString("UserOwnerID"), "UserOwnerID");
                    AppUtils.saveBoolean(fragment.getActivity(), true, "isUserLogin");
                    AppUtils.saveString(fragment.getActivity(), objects.get(0).getObjectId(), "parseObjId");

                    // Reads back the id just saved under parseObjId, so LinkDeviceCallback writes
                    // that same value.
                    String fk_UserId = AppUtils.getPreference(fragment.getActivity(), "parseObjId");

                    if (ParseInstallation.getCurrentInstallation().get("deviceToken") != null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("RegisteredDevice");
                        // whereContains matches any DeviceToken that includes this token as a
                        // substring, and getFirstInBackground returns just one such record.
                        parseQuery.whereContains("DeviceToken", ParseInstallation.getCurrentInstallation().get("deviceToken").toString());
                        parseQuery.getFirstInBackground(new LinkDeviceCallback(this, fk_UserId));

                    }

                    ((MainActivity) fragment.getActivity()).popBackStack();

                } else {
                    Toast.makeText(fragment.getActivity(), "UserName or Password may wrong,Please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Sorry, the Campus Group server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT).show();
        }
    }
}
