package com.TordaRo.AEGEE_Leon.adapter;

import android.os.Bundle;
import android.view.View;

import com.TordaRo.AEGEE_Leon.MainActivity;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.EventDetailFragment;

/**
 * Opens the detail screen for one event. The click copies the event's name, start, end,
 * description and image URL into a bundle under fixed keys, attaches the bundle to a new
 * EventDetailFragment and asks MainActivity to add it.
 */
class EventClickListener
implements View.OnClickListener
{

	@Override
	public void onClick(View v) {
		EventDetailFragment fragment = new EventDetailFragment();
		Bundle bundleArgs = new Bundle();
		// The event is looked up at click time by the position captured at bind. The adapter's
		// context must be a MainActivity for the cast below.
		bundleArgs.putString("EventName", ((Event)adapter.events.get(position)).getName());
		bundleArgs.putString("EventFrom", ((Event)adapter.events.get(position)).getStartDateTime());
		bundleArgs.putString("EventUpto", ((Event)adapter.events.get(position)).getEndDateTime());
		bundleArgs.putString("EventDesc", ((Event)adapter.events.get(position)).getDescription());
		bundleArgs.putString("EventImage", ((Event)adapter.events.get(position)).getImageUrl());
		fragment.setArguments(bundleArgs);
		((MainActivity)adapter.context).addFragment(fragment, true);
	}

	final EventListAdapter adapter;
	private final int position;

	EventClickListener(EventListAdapter eventListAdapter, int position)
	{
		adapter = eventListAdapter;
		this.position = position;
	}
}
