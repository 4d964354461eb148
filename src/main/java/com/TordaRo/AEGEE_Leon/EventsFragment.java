/*
 * Shows a calendar of the current month and a list of the events that fall on today. onCreateView
 * builds the views and listeners, then setupContent adds a CalendarFragment as a child, starts the
 * EventsMaster query and attaches a CalendarDateListener. The query's EventFindCallback and the
 * date listener work through the package-private fields and through showEventsForToday, formatTime
 * and updateCalendarEvents. Days are matched by formatting a date with dateFormat and comparing
 * the strings. The drawer button opens the navigation drawer, and the back key is handled by
 * EventsKeyListener.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.adapter.EventListAdapter;
import com.TordaRo.AEGEE_Leon.calander.CalendarFragment;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.google.android.gms.ads.AdView;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventsFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, OnClickListener  {
	ListView eventsListView;
	View rootView;
	/**
	 * Read by showEventsForToday, so it must be set before that method is called.
	 */
	ArrayList<Event> events;
	CalendarFragment calendarFragment;
	ImageButton drawerButton;
	public EventListAdapter eventsAdapter;
	TextView noDataText;
	private TextView headerText;
	private AdView adView;
	/**
	 * Must match the format of Event.getDate(), because days are matched by string
	 * comparison: day, short month name, four-digit year.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
		
	private void findViews() {
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		headerText=(TextView) rootView.findViewById(R.id.txtTopHeader);
		eventsListView = (ListView) rootView.findViewById(R.id.ShowEventListview);
		noDataText = (TextView) rootView.findViewById(R.id.tvDisplayNoData);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}
	
	private void setListeners() {
		drawerButton.setOnClickListener(this);
		headerText.setText("Event Calendar");
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
	}
	
	private void setupContent() {
		setupCalendar();
		queryEvents();
		// Must follow setupCalendar, which creates the calendarFragment that this method gives a
		// listener to.
		setCalendarListener();
		AppUtils.loadAd(adView);
	}
	
	private void setupCalendar() {
		android.support.v4.app.FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
		calendarFragment = new CalendarFragment();
		
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();		
		// Calendar.MONTH counts from 0, so the child receives a month from 1 to 12: March is 2
		// here and is passed as 3.
		args.putInt("month", cal.get(Calendar.MONTH)+1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("sixWeeksInCalendar", true);
		args.putInt("startDayOfWeek", CalendarFragment.FIRST_DAY_OF_WEEK);
		args.putBoolean("enableClickOnDisabledDates",true);		 
	
		calendarFragment.setArguments(args);
		
		transaction.replace(R.id.calendar1, calendarFragment);
		transaction.commit();
	}
	
	private void queryEvents() {
		ParseQuery query = ParseQuery.getQuery("EventsMaster");
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.findInBackground(new EventFindCallback(this));
	}
	
	final void showEventsForToday() {
		Calendar today = Calendar.getInstance();			
		Date todayDate = today.getTime();
		ArrayList eventsToday = new ArrayList();
		String todayDateStr = dateFormat.format(todayDate);
		
		for (int i = 0; i < events.size(); i++) {
			// Compares strings without regard to case in the dd MMM yyyy form, so an event counts
			// for today only if its getDate string has exactly that form.
			if(todayDateStr.equalsIgnoreCase(events.get(i).getDate())) {
				eventsToday.add(events.get(i));
			}
		}
				
		if(eventsToday.size() > 0) {
				// Visibility is changed only when an earlier empty result hid the list.
				if(eventsListView.getVisibility() == View.GONE) {
					eventsListView.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.GONE);
				}
				
				// A new adapter holding only today's events replaces the one the list had.
				eventsAdapter = new EventListAdapter(getActivity(), eventsToday);
				eventsListView.setAdapter(eventsAdapter);
				eventsAdapter.notifyDataSetChanged();
		} else {
			noDataText.setVisibility(View.VISIBLE); 
			eventsListView.setVisibility(View.GONE);
		}  
	}
	
	private void setCalendarListener() {
		CalendarDateListener dateClickListener = new CalendarDateListener(this);
		calendarFragment.setListener(dateClickListener);
	}
	
	String formatTime(Date date) {
		String time = "";
		try {
			// Uses a 12-hour clock with an AM/PM marker, so 14:05 becomes 02:05 PM in an English
			// locale; if formatting throws, the empty string is returned.
			SimpleDateFormat timeSdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
			time = timeSdf.format(date).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	void updateCalendarEvents(ArrayList eventsArray) {
		// Passes the events to the calendar and redraws it so that the marked days update.
		calendarFragment.setEvents(eventsArray);
		calendarFragment.refreshView();
	}
	
	private void setupKeyListener() {
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new EventsKeyListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.fragment_events, container, false);
		findViews();
		setListeners();
		setupKeyListener();
		setupContent();
		return rootView;
	}
	@Override
	public void onBackStackChanged() {
		// Each back-stack change focuses the root view again and sets a new key listener, so this
		// screen keeps handling the back key.
		setupKeyListener();
	}

	// Removes the back stack listener that onCreateView added
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Drawer_imgBtn:
			((MainActivity) getActivity()).openDrawer();
			break;
		default:
			break;
		}
	}
}
