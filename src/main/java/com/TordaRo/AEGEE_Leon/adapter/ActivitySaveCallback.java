/*
 * Handles the result of saving a new ActivityMaster object. On success it records the new object
 * id on the adapter and starts the news-feed save; on failure it dismisses the progress dialog,
 * shows an unavailable-server toast and hides the keyboard.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class ActivitySaveCallback implements SaveCallback {

    final CreateActivityEditorListener listener;
    private final ParseObject object;

    ActivitySaveCallback(CreateActivityEditorListener createActivityEditorListener, ParseObject object) {
        this.listener = createActivityEditorListener;
        this.object = object;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            // The object id exists only after a successful save, and it must be set before
            // saveNewsFeed, which reads it through getActivityId.
            listener.adapter.setActivityId(object.getObjectId());

            //Create a news feed
            listener.adapter.saveNewsFeed();

        } else {
            // Any exception thrown by the UI helpers is only printed, so the callback itself never
            // throws.
            try {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(listener.adapter.context, "Sorry, the Riverside Club server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
                AppUtils.hideKeyboard(listener.adapter.context);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }
}
