package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * View Holder For Events List In EditEventAdapter
 *
 */
public class EventViewHolder {
	TextView title; // hold the events name string

	ImageButton groupButton; // hold reference to group button

	ImageButton editButton; // hold reference to edit button

	ImageButton deleteButton; // hold reference to deletebutton

	/**
	 * The view fields are filled once per inflated row in EditEventAdapter.getView.
	 */
	final EditEventAdapter adapter;

	public EventViewHolder(EditEventAdapter adapter) {
		this.adapter = adapter;
	}
}
