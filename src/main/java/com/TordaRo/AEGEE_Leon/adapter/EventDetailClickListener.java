/*
 * Opens EditEventFragment for the event at the row's position. It copies the event's id, name,
 * image URL, description, start and end time and local notification id into a Bundle, sets that as
 * the fragment's arguments, and swaps the fragment in through MainActivity.replaceFragment.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.TordaRo.AEGEE_Leon.EditEventFragment;
import com.TordaRo.AEGEE_Leon.MainActivity;
import com.TordaRo.AEGEE_Leon.model.Event;

/**
 * Click Listener for edit button; opens the edit fragment with the selected event's data
 *
 */
class EventDetailClickListener implements android.view.View.OnClickListener {

	final EditEventAdapter adapter;
	private final int position;

	EventDetailClickListener(EditEventAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String objectId = (((Event) adapter.events.get(position)).getObjectId())
				.toString();

		String EventName = ((Event) adapter.events.get(position)).getName();
		String EventImage = ((Event) adapter.events.get(position)).getImageUrl();
		String EventDescription = ((Event) adapter.events.get(position)).getDescription();
		String EventStartTime = ((Event) adapter.events.get(position)).getStartTime();
		String EventEndTime = ((Event) adapter.events.get(position)).getEndTime();
		int LocalNotificationId = ((Event) adapter.events.get(position)).getLocalNotificationId();

		// The bundle keys are the names the receiving fragment has to use to read each value back.
		Fragment editevent = new EditEventFragment();
		Bundle bundle = new Bundle();
		bundle.putString("objectId", objectId);
		bundle.putString("EventName", EventName);
		bundle.putString("EventImage", EventImage);
		bundle.putString("EventDescription", EventDescription);
		bundle.putString("EventStartTime", EventStartTime);
		bundle.putString("EventEndTime", EventEndTime);
		bundle.putInt("EventLocalNotificationId", LocalNotificationId);
		// Arguments have to be set before the fragment is added. The next line casts the adapter's
		// context to MainActivity, so the adapter must be built with that activity.
		editevent.setArguments(bundle);
		((MainActivity) adapter.context).replaceFragment(editevent, true);

	}
}
