/*
 * Turns the EventsMaster query result into Event objects for EditEventsFragment and shows them.
 * Each row's fields that are present are copied into a new list stored in the fragment's events,
 * with the dates formatted as text. The fragment's adapter and its list or no-data views are then
 * updated from that list.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;

import com.TordaRo.AEGEE_Leon.adapter.EditEventAdapter;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class EventsLoadCallback implements FindCallback<ParseObject> {
    final EditEventsFragment fragment;

    EventsLoadCallback(EditEventsFragment editEventsFragment) {
        this.fragment = editEventsFragment;
    }

    @Override
    public void done(List<ParseObject> eventList, ParseException parseException) {
        // An error or an empty result does nothing, so the list and the no-data text keep their
        // current state.
        if (parseException == null && eventList.size() > 0) {
            try {
                // A new list is made on each call, so a second call from the cache-then-network
                // query replaces the cached rows instead of adding to them.
                this.fragment.events = new ArrayList<Event>();
                for (int i = 0; i < eventList.size(); i++) {
                    Date date;
                    Event event = new Event();
                    // A missing field leaves the matching Event setter uncalled, so the Event
                    // keeps its default value for that field.
                    if (eventList.get(i).getObjectId() != null) {
                        event.setObjectId(eventList.get(i).getObjectId());
                    }
                    if (eventList.get(i).get("EventName") != null) {
                        event.setName(eventList.get(i).get("EventName").toString());
                    }
                    if (eventList.get(i).getDate("EventStartTime") != null) {
                        date = eventList.get(i).getDate("EventStartTime");
                        // Stored as text in the device locale: a two-digit day, the short month
                        // name, a comma, the year, and 12-hour time with AM/PM.
                        event.setStartTime(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(date));
                    }
                    if (eventList.get(i).getDate("EventEndTime") != null) {
                        date = eventList.get(i).getDate("EventEndTime");
                        event.setEndTime(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(date));
                    }
                    if (eventList.get(i).get("EventDescription") != null) {
                        event.setDescription(eventList.get(i).get("EventDescription").toString());
                    }
                    if (eventList.get(i).get("EventImage") != null) {
                        event.setImageUrl(((ParseFile) eventList.get(i).get("EventImage")).getUrl());
                    }
                    if (eventList.get(i).get("EventLocalNotificationId") != null) {
                        event.setLocalNotificationId((Integer) eventList.get(i).get("EventLocalNotificationId"));
                    }
                    this.fragment.events.add(event);
                }
            } finally {
                if (this.fragment.events.size() > 0) {
                    if (this.fragment.eventListView.getVisibility() == View.GONE) {
                        this.fragment.eventListView.setVisibility(View.VISIBLE);
                        this.fragment.noDataText.setVisibility(View.GONE);
                    }
                    this.fragment.eventsAdapter = new EditEventAdapter(this.fragment.getActivity(), this.fragment.events);
                    this.fragment.eventListView.setAdapter(this.fragment.eventsAdapter);
                } else {
                    this.fragment.eventListView.setVisibility(View.GONE);
                    this.fragment.noDataText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
