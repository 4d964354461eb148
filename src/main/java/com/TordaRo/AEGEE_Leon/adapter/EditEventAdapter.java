package com.TordaRo.AEGEE_Leon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.Event;

import java.util.ArrayList;

/**
 * Custom adapter listing events with view, edit and delete buttons
 *
 */
public class EditEventAdapter extends BaseAdapter {

	/**
	 * Raw list of Event objects. The click listeners read this field and context directly through
	 * their adapter reference.
	 */
	ArrayList events; // hold the event objects
	Context context; // hold context to render View

	public EditEventAdapter(Context context, ArrayList events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * One holder field is shared by every row. It points at whichever row getView handled last.
	 */
	EventViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_item_edit_event, null);

			holder = new EventViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.editeventTV);
			holder.groupButton = (ImageButton) convertView
					.findViewById(R.id.grpBtn_Event);
			holder.editButton = (ImageButton) convertView
					.findViewById(R.id.EditBtn_Event);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.DeleteBtn_Event);
			convertView.setTag(holder);

		} else {
			// view already defined, retrieve view holder
			holder = (EventViewHolder) convertView.getTag();
		}

		holder.title.setText(((Event) events.get(position)).getName());
		// Listeners are rebuilt on every bind so that a recycled row acts on its current position.
		// The group button opens the detail fragment and the edit button opens the edit fragment.
		holder.groupButton.setOnClickListener(new EventEditClickListener(this,
				position));
		// clicklistener for edit button
		holder.editButton.setOnClickListener(new EventDetailClickListener(this,
				position));
		// click listener for delete button
		holder.deleteButton.setOnClickListener(new EventDeleteClickListener(
				this, position));
		// EventDeleteClickListener reads the tag back as the row index.
		holder.deleteButton.setTag(position);

		return convertView;
	}

}
