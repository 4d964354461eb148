/*
 * Updates an existing ActivityFeeds record with the edited text, the user and activity ids and,
 * when one was chosen, a new image. It then saves the record in the background, and
 * UpdateFeedSaveCallback finishes the flow.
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

class UpdateFeedClickListener implements View.OnClickListener {
	final EditFeedFragment fragment;
	private final Dialog dialog;
	UpdateFeedClickListener(EditFeedFragment f, Dialog d) {
		fragment = f;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if (fragment.feedTextInput.getText().length() > 0) {

			AppUtils.showProgressDialog("Editing Activity",fragment.getActivity());
			try {
				ParseQuery query = new ParseQuery("ActivityFeeds");
				// The record is fetched by feedObjectId before editing; a ParseException here
				// dismisses the progress dialog and nothing is saved.
				ParseObject activityFeedObject = query.get(fragment.feedObjectId);
				activityFeedObject.put("Description",fragment.feedTextInput.getText().toString());
				activityFeedObject.put("fk_UserID", AppUtils.getPreference(fragment.getActivity(), "parseObjId"));
				activityFeedObject.put("fk_ActivityID", fragment.activityId);
				// With no new bitmap the Image field is left as stored; a bitmap that converts to
				// null clears it.
				if (fragment.getBitmap() != null) {
					byte[] imageData = AppUtils.bitmapToBytes(fragment.getBitmap());
					if (imageData != null) {
						ParseFile image = new ParseFile("FeedImage", imageData);
						activityFeedObject.put("Image", image);
					} else {
						activityFeedObject.put("Image",null);
					}
				}

				activityFeedObject.saveInBackground(new UpdateFeedSaveCallback(this));

			} catch (ParseException e) {
				AppUtils.dismissProgressDialog();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(fragment.getActivity(), "Please enter feedtext",
					Toast.LENGTH_SHORT).show();
		}
	}

}
