/*
 * Handles the Done action on the create-activity field. With the network up and a non-blank name,
 * it shows a progress dialog, saves an ActivityMaster object with the name and the stored user id,
 * and copies both values onto the adapter for the later steps of the chain.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseObject;

class CreateActivityEditorListener implements TextView.OnEditorActionListener {

    final ActivityListAdapter adapter;

    CreateActivityEditorListener(ActivityListAdapter activityListAdapter) {
        adapter = activityListAdapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        // Other editor actions do nothing, yet still return true below.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            //check if networks available
            if (AppUtils.isNetworkAvailable(adapter.context)) {

                // The dialog appears before the name is checked, so the empty-name branch has to
                // dismiss it.
                AppUtils.showProgressDialog("Creating Activity...", adapter.context);

                // trim only rejects blank input; the stored name keeps its spaces, so " Hike " is
                // saved as " Hike ".
                if (v.getText().toString() != null
                        && v.getText().toString().trim().length() > 0) {

                    String userId = AppUtils.getPreference(adapter.context, "parseObjId");

                    final ParseObject activityObject = new ParseObject(
                            "ActivityMaster");
                    activityObject.put("ActivityName",
                            v.getText().toString());

                    adapter.setActivityName(v.getText().toString());

                    activityObject.put("fk_UserID", userId);

                    adapter.setUserId(userId);

                    activityObject.saveInBackground(new ActivitySaveCallback(this, activityObject));
                } else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(adapter.context, "Please Enter Activity Name", Toast.LENGTH_SHORT);
                }
            } else {
                // Without a network connection the keyboard is only hidden, and no message is
                // shown.
                AppUtils.hideKeyboard(adapter.context);
            }
        }
        // Returning true marks the action as consumed, so the TextView skips its default handling
        // of it.
        return true;
    }

}
