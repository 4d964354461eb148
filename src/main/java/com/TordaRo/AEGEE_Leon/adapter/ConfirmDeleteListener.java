/*
 * Handles the yes button of the delete dialog. When the network is up it shows a progress dialog,
 * queries the ActivityFeeds class for the selected event's feeds and hands the result to
 * DeleteFeedsCallback, which carries out the deletion.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseQuery;

class ConfirmDeleteListener
implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkAvailable(parent.adapter.context)) {			

			// Show progress dialog
			AppUtils.showProgressDialog("Deleting activity...", parent.adapter.context);
			// position indexes the adapter's children list as captured when the dialog opened, and
			// that entry must be an Event.
			String strActivityObjectId = ((Event)(parent.adapter.children.get(position))).getObjectId();

			// Query the feeds
			ParseQuery query = ParseQuery.getQuery("ActivityFeeds");
			query.whereEqualTo("fk_ActivityID", strActivityObjectId);
			query.findInBackground(new DeleteFeedsCallback(this, position));

		} else {
			AppUtils.showToast(parent.adapter.context, "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
		}
		// Runs on both paths, so the dialog closes whether or not a delete was started.
		dialog.dismiss();
	}

	final DeleteActivityListener parent;
	private final int position;
	private final Dialog dialog;

	ConfirmDeleteListener(DeleteActivityListener deleteActivityListener, int position, Dialog dialog)
	{
		parent = deleteActivityListener;
		this.position = position;
		this.dialog = dialog;
	}
}
