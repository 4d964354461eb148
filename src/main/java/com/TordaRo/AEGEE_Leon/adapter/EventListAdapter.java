/*
 * Supplies rows for a plain list of events, each showing the event name and start time. Rows are
 * recycled through an EventViewHolder2 stored as the view tag. Every bind attaches a fresh
 * EventClickListener, so a reused row opens the event now at its position.
 */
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

public class EventListAdapter extends BaseAdapter 
{
	// Declare Variables
	Context context;	
	/**
	 * A raw list whose entries must all be Event, since getEvent and getView cast each one.
	 */
	ArrayList events;

	public EventListAdapter(Context context, ArrayList events)
	{
		this.context = context;
		this.events = events;
		notifyDataSetChanged();
	}

	public Event getEvent(int position)
	{
		return (Event)events.get(position);
	}

	@Override
	public int getCount()
	{
		return events.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getEvent(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{		
		final EventViewHolder2 holder;
		// A new row is inflated and its views are looked up once; later binds read them from the
		// tag.
		if (convertView == null) {			
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new EventViewHolder2(this);
			convertView = layoutInflater.inflate(R.layout.list_item_events, null);

			holder.nameView = (TextView)convertView.findViewById(R.id.TVlistOfEvent);
			holder.timeView = (TextView)convertView.findViewById(R.id.TVlistOfEventTime);
			holder.moreButton = (ImageButton)convertView.findViewById(R.id.MoreBtnShowEvent);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder2)convertView.getTag();
		}

		// Bind the data efficiently with the holder
		if (((Event)events.get(position)).getName() != null) {
			holder.nameView.setText(((Event)events.get(position)).getName());
		} else {
			holder.nameView.setText("");
		}

		if (((Event)events.get(position)).getStartTime() != null) {
			holder.timeView.setText(((Event)events.get(position)).getStartTime());
		} else {
			holder.timeView.setText("");
		}

		convertView.setOnClickListener(new EventClickListener(this, position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
}
