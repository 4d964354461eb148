/*
 * Lists all EventsMaster rows for editing, newest first. onCreateView finds the views and
 * registers the click, back-stack and key listeners, then starts a background query. That query's
 * EventsLoadCallback fills events and eventsAdapter and switches between the list and the no-data
 * text, using the package-private fields here. The header arrow pops the back stack, and the back
 * key is handled by EditEventsKeyListener.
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

import com.TordaRo.AEGEE_Leon.adapter.EditEventAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseQuery;

import java.util.ArrayList;

public class EditEventsFragment extends Fragment implements
		FragmentManager.OnBackStackChangedListener, OnClickListener {

	private View rootView;
	private ImageButton drawerButton;
	private AdView adView;
	ListView eventListView;
	TextView noDataText;
	private TextView headerText;
	/**
	 * Raw list that EventsLoadCallback replaces with a new one on each result it handles; null
	 * until the first result.
	 */
	ArrayList events;
	EditEventAdapter eventsAdapter;

	private void setListeners() {
		drawerButton.setOnClickListener(this);
		// Paired with the removal in onDestroyView; onBackStackChanged does nothing in this class.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	private void setupKeyListener() {
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new EditEventsKeyListener(this));
	}

	private void setupContent() {
		headerText.setText("Edit Events");
		AppUtils.hideKeyboard(getActivity());
		queryEvents();
		AppUtils.loadAd(adView);
	}

	private void queryEvents() {
		ParseQuery query = ParseQuery.getQuery("EventsMaster");
		// With CACHE_THEN_NETWORK the callback can run twice, first with cached rows and then with
		// network rows, and each run rebuilds the list.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.orderByDescending("createdAt");
		query.findInBackground(new EventsLoadCallback(this));
	}

	private void findViews() {
		drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
		headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
		noDataText = (TextView) rootView.findViewById(R.id.tvDisplayNoData);
		eventListView = (ListView) rootView.findViewById(R.id.EditEventListview);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_edit_events, container, false);
		findViews();
		setListeners();
		setupKeyListener();
		setupContent();
		return rootView;
	}

	@Override
	public void onBackStackChanged() {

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
			// Pops only when there is an entry to pop, and pops immediately so the screen changes
			// before onClick returns.
			if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}

			break;

		default:
			break;
		}
	}

}
