/*
 * Handles taps on settings rows by position. Row 0 (Notification) does nothing here, and rows 2
 * and 3 exist only in the logged-in list, where they open Administration and Accounts. Row 1 logs
 * out or opens sign-in depending on the stored isUserLogin flag.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.widget.AdapterView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment settingsFragment;

    SettingsItemClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 1) {
            if (AppUtils.getBoolean(settingsFragment.getActivity(), "isUserLogin")) {
                // Logout rewrites the shared list to two rows and pushes it to the adapter,
                // unlinks this device from the user, and only then clears the flag.
                settingsFragment.menuItems.clear();
                settingsFragment.menuItems.add("Notification");
                settingsFragment.menuItems.add("Login");
                settingsFragment.adapter.setItems(settingsFragment.menuItems);

                // A device without a push token has no RegisteredDevice row to unlink
                if (ParseInstallation.getCurrentInstallation().get("deviceToken") != null) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("RegisteredDevice");
                    // Only the first RegisteredDevice row with this installation's token is
                    // fetched and passed to DeviceTokenCallback to be blanked.
                    query.whereEqualTo("DeviceToken", ParseInstallation.getCurrentInstallation().get("deviceToken").toString());
                    query.getFirstInBackground(new DeviceTokenCallback(this));
                }

                // Once the flag is false, the next tap on row 1, now Login, opens the sign-in
                // screen.
                AppUtils.saveBoolean(settingsFragment.getActivity(), false,
                        "isUserLogin");
            } else {
                settingsFragment.openSection(1);
            }
        } else if (position == 2) {
            settingsFragment.openSection(2);
        } else if (position == 3) {
            settingsFragment.openSection(3);
        }
    }
}
