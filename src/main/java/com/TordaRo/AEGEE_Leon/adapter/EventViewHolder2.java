/*
 * Caches a row's name, time and more-button views, plus a reference to the owning adapter.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

public class EventViewHolder2 
{
	TextView nameView;
    TextView timeView;
    ImageButton moreButton;
    
    final EventListAdapter adapter;
    
    public EventViewHolder2(EventListAdapter eventListAdapter){
    	adapter = eventListAdapter;
    }
}
