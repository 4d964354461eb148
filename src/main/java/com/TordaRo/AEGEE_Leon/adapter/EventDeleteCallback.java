/*
 * Receives the result of deleting an event on the Parse server. On success it removes the row from
 * the edit-event adapter's list, refreshes the list and shows a toast. On failure it shows a
 * server-unavailable toast and leaves the list as it is.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

class EventDeleteCallback implements DeleteCallback {
	final EventDeleteConfirmListener parent;
	private final Integer position;

	EventDeleteCallback(EventDeleteConfirmListener parent, Integer position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void done(ParseException e) {
		if (e == null) {
			// intValue() selects remove(int), so the element at that index is removed, not an
			// element equal to the Integer.
			parent.parent.adapter.events.remove(position.intValue());
			parent.parent.adapter.notifyDataSetChanged();
			AppUtils.showToast(parent.parent.adapter.context,
					"Event Deleted Successfully", Toast.LENGTH_SHORT);

		} else if (e != null) {
			AppUtils.showToast(
					parent.parent.adapter.context,
					"Sorry, the Riverside server is temporarily not available. Please try back again later.",
					Toast.LENGTH_SHORT);

		}

	}

}
