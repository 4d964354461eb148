/*
 * Opens EventDetailFragment for the event at the row's position and adds it through
 * MainActivity.addFragment. Its arguments always hold the name and the start and end time, and
 * hold the description and image URL when they are present.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.os.Bundle;
import android.view.View;

import com.TordaRo.AEGEE_Leon.EventDetailFragment;
import com.TordaRo.AEGEE_Leon.MainActivity;
import com.TordaRo.AEGEE_Leon.model.Event;

class EventEditClickListener implements android.view.View.OnClickListener {

	private final int position;
	final EditEventAdapter adapter;

	EventEditClickListener(EditEventAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {

		EventDetailFragment eventdetail = new EventDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("EventName",
				(((Event) adapter.events.get(position)).getName()).toString());
		bundle.putString("EventFrom",
				(((Event) adapter.events.get(position)).getStartTime()).toString());
		bundle.putString("EventUpto",
				(((Event) adapter.events.get(position)).getEndTime()).toString());
		// Description and image are optional: when either is null its key is left out of the
		// bundle, so the detail fragment finds no value for it.
		if ((((Event) adapter.events.get(position)).getDescription()) != null) {
			bundle.putString("EventDesc",
					(((Event) adapter.events.get(position)).getDescription()).toString());
		}
		if ((((Event) adapter.events.get(position)).getImageUrl()) != null) {
			bundle.putString("EventImage",
					(((Event) adapter.events.get(position)).getImageUrl()).toString());
		}
		eventdetail.setArguments(bundle);

		((MainActivity) adapter.context).addFragment(eventdetail, true);

	}
}
