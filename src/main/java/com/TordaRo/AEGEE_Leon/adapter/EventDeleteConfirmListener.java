/*
 * Runs when the user confirms an event delete. It looks up the event's objectId by position and,
 * when the network is available, asks Parse to delete that record in the background;
 * EventDeleteCallback updates the list once the server answers. Without a network it shows a
 * no-connection toast instead.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.ParseObject;

class EventDeleteConfirmListener implements android.view.View.OnClickListener {

	final EventDeleteClickListener parent;
	private final int position;
	private final Dialog dialog;
	private final Integer pos;

	EventDeleteConfirmListener(EventDeleteClickListener parent, int position,
			Dialog dialog, Integer pos) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
		this.pos = pos;
	}

	@Override
	public void onClick(View view) {

		String objectId = (((Event) parent.adapter.events.get(position)).getObjectId())
				.toString();
		if (objectId != null) {
			if (AppUtils.isNetworkAvailable(parent.adapter.context)) {
				// createWithoutData only builds a reference from the table name and id, without
				// fetching the record, and that reference is all deleteInBackground needs.
				ParseObject parseObject = ParseObject.createWithoutData(
						parent.adapter.context
								.getString(R.string.PARSE_TABLE_EVENTMASTER),
						objectId);
				parseObject.deleteInBackground(new EventDeleteCallback(this, pos));

			} else {
				AppUtils.showToast(
						parent.adapter.context,
						parent.adapter.context
								.getString(R.string.msg_no_internet_connection_please_check_your_settings_and_then_try_again_),
						Toast.LENGTH_SHORT);

			}
		}
		// The dialog closes right away in every case, before the background delete has finished.
		dialog.dismiss();

	}
}
