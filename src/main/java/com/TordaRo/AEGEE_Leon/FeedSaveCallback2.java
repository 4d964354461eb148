/*
 * Runs once the feed post is saved: on success it looks up the ActivityMaster row for the posted
 * activity and passes the first match to FeedFollowersCallback; a failed save ends the chain
 * silently.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

class FeedSaveCallback2 implements SaveCallback {

	final FeedConfirmClickListener parentListener;

	FeedSaveCallback2(FeedConfirmClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void done(ParseException e) {
		if (e == null) {

			// feed saved, look up the activity to reach its followers
			ParseQuery<ParseObject> activity = ParseQuery
					.getQuery("ActivityMaster");

			activity.whereContains("objectId", parentListener.fragment
					.getArguments().getString("fk_ActivityId"));
			activity.getFirstInBackground(new FeedFollowersCallback(this));

		}

	}

}
