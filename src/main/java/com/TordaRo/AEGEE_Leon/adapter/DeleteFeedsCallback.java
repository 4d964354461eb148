/*
 * Receives the ActivityFeeds rows found for an activity, then deletes that activity from
 * ActivityMaster. The follow-up callback is chosen by whether any feeds were found. The event's
 * object id is read again from the adapter's children at the stored position, so that list has to
 * keep its order between the click and this callback.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class DeleteFeedsCallback
implements FindCallback<ParseObject>
{

	@Override
	public void done(List<ParseObject> parseObjects, ParseException parseException) {

		if (parseException == null) {			

			// Activity Feeds found, delete them first
			if (parseObjects.size() > 0) {					
				// Each feed delete starts in the background with no callback. The ActivityMaster
				// delete is issued right after without waiting for them, so only that delete
				// reports back.
				for(int i=0; i<parseObjects.size(); i++)
					ParseObject.createWithoutData("ActivityFeeds", parseObjects.get(i).getObjectId()).deleteInBackground();
				ParseObject.createWithoutData("ActivityMaster", ((Event)(parent.parent.adapter.children.get(position))).getObjectId()).deleteInBackground(new DeleteActivityWithFeedsCallback(this, position));						

			} else {										
				// With no feeds, DeleteActivityCallback handles the result the same way the
				// with-feeds callback does.
				ParseObject.createWithoutData("ActivityMaster", ((Event)(parent.parent.adapter.children.get(position))).getObjectId()).deleteInBackground(new DeleteActivityCallback(this, position));
			}
		} else {
			// On a query error nothing is deleted: the progress dialog is closed and the user told.
			AppUtils.dismissProgressDialog();
			AppUtils.showToast(parent.parent.adapter.context, "Sorry, the Riverside Club server is temporarily not available. Please try back again later.", Toast.LENGTH_SHORT);
		}
	}

	final ConfirmDeleteListener parent;
	private final int position;

	DeleteFeedsCallback(ConfirmDeleteListener confirmDeleteListener, int position)
	{
		parent = confirmDeleteListener;
		this.position = position;
	}
}
