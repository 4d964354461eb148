/*
 * Turns the Parse event objects from a find query into Event models for EventsFragment. For each
 * object it builds the start time with the fragment's formatTime, a day string in the dd MMM yyyy
 * pattern, and start and end date-time strings. It copies the image url, description and name,
 * with fallbacks for missing fields. It then replaces the fragment's event list, shows today's
 * events and passes every start date to updateCalendarEvents. A failed query is only logged and
 * leaves earlier events in place.
 */
package com.TordaRo.AEGEE_Leon;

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

class EventFindCallback implements FindCallback<ParseObject> {
    final EventsFragment fragment;

    EventFindCallback(EventsFragment eventsFragment) {
        fragment = eventsFragment;
    }

    @Override
    public void done(List<ParseObject> eventList, ParseException e) {

        if (e == null) {
            ArrayList<Date> eventDates = new ArrayList<>();
            // A fresh list is built on each call, so a repeated callback does not add duplicates.
            fragment.events = new ArrayList<>();
            for (int i = 0; i < eventList.size(); i++) {

                Event event = new Event();
                //Event Start Time
                if (eventList.get(i).getDate("EventStartTime") != null) {

                    Date startDate = eventList.get(i).getDate("EventStartTime");
                    String time = fragment.formatTime(startDate);
                    // Month abbreviations and the AM/PM marker below follow the device locale, so
                    // these strings change with the device language.
                    String parseDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(startDate);

                    String reminderDate = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(startDate);
                    event.setStartDateTime(reminderDate);
                    event.setStartTime(time);
                    event.setDate(parseDate);
                    // Only events with a start time add a calendar date and get a day string for
                    // CalendarDateListener to match.
                    eventDates.add(startDate);

                } else {
                    // A missing start sets an empty missing-date text and a null start time.
                    event.setMissingDateText("");
                    event.setStartTime(null);
                }

                //Event End Time
                if (eventList.get(i).getDate("EventEndTime") != null) {
                    Date endDate = eventList.get(i).getDate("EventEndTime");
                    String endDateTime = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(endDate);
                    event.setEndDateTime(endDateTime);
                } else {
                    event.setMissingDateText("");
                }
                //Event Image
                if (eventList.get(i).getParseFile("EventImage") == null) {
                    event.setImageUrl(null);
                } else {
                    ParseFile imageFile = eventList.get(i).getParseFile("EventImage");
                    // A file whose url is empty is treated like no file.
                    if (imageFile.getUrl() != null && imageFile.getUrl().length() > 0) {
                        event.setImageUrl(imageFile.getUrl());
                    } else {
                        event.setImageUrl(null);
                    }
                }
                //Event Description
                if (eventList.get(i).getString("EventDescription") != null) {
                    event.setDescription(eventList.get(i).getString("EventDescription"));
                } else {
                    event.setDescription("");
                }
                //Event Title
                if (eventList.get(i).getString("EventName") != null) {
                    event.setName(eventList.get(i).getString("EventName"));
                } else {
                    event.setName("");
                }

                fragment.events.add(event);
            }
            // Both calls come after the loop, so they see the complete list and every start date.
            fragment.showEventsForToday();

            fragment.updateCalendarEvents(eventDates);

        } else {
            e.printStackTrace();
        }
    }
}
