/*
 * Finishes a news-feed post after the background save. On success it hides the keyboard, sends a
 * push announcing the feed text, dismisses progress and leaves the screen; on failure it only
 * dismisses progress, so the screen and its input stay.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitFeedSaveCallback implements SaveCallback{
	final SubmitFeedClickListener clickListener;

	SubmitFeedSaveCallback(SubmitFeedClickListener c) {
		this.clickListener = c;
	}

	public void done(ParseException e) {
		if (e == null) {
			try {
				   AppUtils.hideKeyboard(clickListener.fragment.getActivity());
			} catch (Exception e1) {
			e1.printStackTrace();
		}
			
			// The text is read again from the input field, so typing Hello gives the alert News
			// feed: Hello.
			String feedTextString = clickListener.fragment.feedTextInput.getText()
					.toString();
			JSONObject json;
			try {
				json = new JSONObject();
				json.put("alert", "News feed: " + feedTextString);
				json.put("badge", "Increment");
				json.put("fromWhich", "fromNewsFeed");

				ParsePush push = new ParsePush();
				ParseQuery query = ParseInstallation.getQuery();
				// Only installations with Should_Notify set to true receive the push.
				query.whereEqualTo("Should_Notify", true);
				push.setQuery(query);
				push.setData(json);
				push.sendInBackground();
				AppUtils.dismissProgressDialog();
				clickListener.fragment.returnToMain();
			} catch (JSONException e1) {
				e1.printStackTrace();
				AppUtils.dismissProgressDialog();
			}
		} else {
			AppUtils.dismissProgressDialog();
		}
	}

}
