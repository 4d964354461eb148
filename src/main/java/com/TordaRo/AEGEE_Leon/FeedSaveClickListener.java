/*
 * Runs when Ok is pressed in the edit dialog: it closes the dialog and rejects empty text with a
 * toast. Otherwise it shows a progress dialog and saves the edited NewsFeeds row in the
 * background, and FeedSaveCallback handles completion.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class FeedSaveClickListener implements View.OnClickListener {
    final CreateFeedFragment2 fragment;
    private final Dialog dialog;

    FeedSaveClickListener(CreateFeedFragment2 createFeedFragment2, Dialog dialog) {
        this.fragment = createFeedFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Text of length 0 makes no network call and shows a toast instead.
        if (this.fragment.feedEditText.getText().length() > 0) {
            AppUtils.showProgressDialog("Editing Feed", this.fragment.getActivity());
            try {
                // The row by id, without fetching it on this (the main) thread: the save writes only
                // the fields put here, and FeedSaveCallback reports a row that is gone.
                ParseObject feedObject = ParseObject.createWithoutData("NewsFeeds", this.fragment.editObjectId);
                feedObject.put("FeedText", this.fragment.feedEditText.getText().toString());
                // The owner id is taken from the stored parseObjId preference, not from the
                // original row.
                feedObject.put("fk_UserID", AppUtils.getPreference(this.fragment.getActivity(), "parseObjId"));
                // FeedTime is set to the current time, so an edited post takes the time of the
                // edit.
                feedObject.put("FeedTime", Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime());
                ParseFile imageParseFile = null;
                // FeedImage is written only when a new image was chosen in this screen.
                if (this.fragment.getBitmap() != null) {
                    byte[] byteArray = AppUtils.bitmapToBytes(this.fragment.getBitmap());
                    if (byteArray != null) {
                        imageParseFile = new ParseFile("FeedImage", byteArray);
                    }
                    feedObject.put("FeedImage", imageParseFile);
                }
                feedObject.saveInBackground(new FeedSaveCallback(this));
            } catch (Exception e) {
                AppUtils.dismissProgressDialog();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), "Please enter feedtext", Toast.LENGTH_SHORT).show();
        }
    }
}
