/*
 * Saves the toggle state under UserShouldNotify when the user is logged in and under
 * DeviceShouldNotify otherwise, so the two states are kept apart. It then calls
 * updateInstallation, which copies the matching flag into the installation's Should_Notify field,
 * the field that sendPush filters on.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.CompoundButton;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsAdapter adapter;

    NotificationCheckListener(SettingsAdapter settingsAdapter) {
        adapter = settingsAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (AppUtils.getBoolean(adapter.context, "isUserLogin")) {
                AppUtils.saveBoolean(adapter.context, true,
                        "UserShouldNotify");
            } else {
                AppUtils.saveBoolean(adapter.context, true,
                        "DeviceShouldNotify");
            }

        } else {
            if (AppUtils.getBoolean(adapter.context, "isUserLogin")) {
                AppUtils.saveBoolean(adapter.context, false,
                        "UserShouldNotify");
            } else {
                AppUtils.saveBoolean(adapter.context, false,
                        "DeviceShouldNotify");
            }
        }

        adapter.updateInstallation();

    }
}
