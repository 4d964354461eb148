/*
 * Filters the events fragment's loaded events to the day tapped on the calendar and shows them in
 * the list, or a no-data text when none match. A match compares the tapped date, formatted with
 * the fragment's dateFormat, against each event's stored date string, ignoring case, so both must
 * use the same pattern. The long-press, update and page-change callbacks do nothing.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;

import com.TordaRo.AEGEE_Leon.adapter.EventListAdapter;
import com.TordaRo.AEGEE_Leon.calander.CalendarListener;
import com.TordaRo.AEGEE_Leon.model.Event;

import java.util.ArrayList;
import java.util.Date;

class CalendarDateListener extends CalendarListener {
    final EventsFragment fragment;

    CalendarDateListener(EventsFragment eventsFragment) {
        fragment = eventsFragment;
    }

    @Override
    public void onDateSelected(Date date, View view) {
        view.setSelected(true);

        String strSelectedDate = fragment.dateFormat.format(date);
        ArrayList<Event> eventsForTheDay = new ArrayList<>();
        // Events stay null until the fetch callback fills them; until then every day shows the
        // no-data text.
        if (fragment.events != null && fragment.events.size() > 0) {
            for (int i = 0; i < fragment.events.size(); i++) {
                if (strSelectedDate.equalsIgnoreCase(fragment.events.get(i).getDate())) {
                    eventsForTheDay.add(fragment.events.get(i));
                }

            }
        }

        if (eventsForTheDay.size() > 0) {
            // Visibility only needs switching when the list was hidden, as after tapping an empty
            // day.
            if (fragment.eventsListView.getVisibility() == View.GONE) {
                fragment.eventsListView.setVisibility(View.VISIBLE);
                fragment.noDataText.setVisibility(View.GONE);
            }
            // A new adapter is built for each tap instead of changing the old one's data.
            fragment.eventsAdapter = new EventListAdapter(fragment.getActivity(), eventsForTheDay);
            fragment.eventsListView.setAdapter(fragment.eventsAdapter);
            fragment.eventsAdapter.notifyDataSetChanged();
        } else {
            fragment.noDataText.setVisibility(View.VISIBLE);
            fragment.eventsListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateLongSelected(Date date, View view) {

    }

    @Override
    public void onCalendarUpdated() {

    }

    @Override
    public void onPageChanged(int currentMonth, int currentYear) {

    }
}
