/*
 * Builds and saves a new NewsFeeds record once Ok is tapped in the create-feed confirm dialog. The
 * save runs in the background and SubmitFeedSaveCallback finishes the flow, so the progress dialog
 * shown here is dismissed there, or in the catch if building the record throws.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class SubmitFeedClickListener implements View.OnClickListener {
	final CreateFeedFragment fragment;
	private final Dialog dialog;

	SubmitFeedClickListener(CreateFeedFragment f, Dialog d) {
		fragment = f;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog closes first, even when the text is empty and nothing is posted.
		dialog.dismiss();
		
		ParseObject newsFeedObject = null;
		if (fragment.feedTextInput.getText().length() > 0) {
			AppUtils.showProgressDialog("Creating Feed",fragment.getActivity());
			try {
				newsFeedObject = new ParseObject("NewsFeeds");
				newsFeedObject.put("FeedText", fragment.feedTextInput.getText()
						.toString());
				newsFeedObject.put("fk_UserID", AppUtils.getPreference(
						fragment.getActivity(), "parseObjId"));
				Calendar calendar = Calendar.getInstance(
						TimeZone.getDefault(), Locale.getDefault());
				Date current = calendar.getTime();
				newsFeedObject.put("FeedTime", current);
				// The image is optional: with no bitmap, or if conversion yields null, the feed is
				// saved without FeedImage.
				if (fragment.getBitmap() != null) {
					byte[] imageData = AppUtils
							.bitmapToBytes(fragment.getBitmap());
					if (imageData != null) {
						ParseFile image = new ParseFile("feedImage",
								imageData);
						newsFeedObject.put("FeedImage", image);
					}
				}

				newsFeedObject.saveInBackground(new SubmitFeedSaveCallback(this));

			} catch (Exception e) {
				AppUtils.dismissProgressDialog();
			e.printStackTrace();
		}

		} else {
			Toast.makeText(fragment.getActivity(),
					"Please enter feedtext", Toast.LENGTH_SHORT).show();
		}
	}

}
