package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.adapter.ActivityListAdapter;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQuery.CachePolicy;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * 
 * User can create new activity. Once activity created, the name of
 * activity can be accessed from list of activity below create activity i.e
 * list, So whatever new activities are created they would be listed under list
 * of activity. Expanding "Create Event" or "Edit Events" opens the matching
 * events page.
 */

public class AdministrationFragment extends Fragment implements OnBackStackChangedListener,
		OnClickListener {
	private View rootView;
	private ImageButton drawerButton;
	private TextView titleView;
	private String[] groupTitles = { "Create Activity", "List Of Activity",
			"Create Event", "Edit Events" };
	ExpandableListView expandableList;
	ArrayList groups, activityItems;
	ActivityListAdapter expandableAdapter;
	private AdView adView;

	// find ids

	private void findViews() {
		drawerButton = (ImageButton) rootView
				.findViewById(R.id.Drawer_imgBtn);
		titleView = (TextView) rootView.findViewById(R.id.txtTopHeader);
		expandableList = (ExpandableListView) rootView
				.findViewById(R.id.exp_administration);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	// setup back key Listener
	private void setupBackKey() {
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new AdministrationBackKeyListener(this));
	}

	private void initScreen() {

		try {
			AppUtils.hideKeyboard(getActivity());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		setTitleText();
		buildGroups();
		loadActivities();
		setupGroupExpand();
		AppUtils.loadAd(adView);
	}

	private void setupDrawerButton() {
		drawerButton.setOnClickListener(this);
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	// show activity title
	private void setTitleText() {
		titleView.setText("Administration");
	}

	// load activity list
	private void loadActivities() {
		ParseQuery<ParseObject> Lslevel = ParseQuery
				.getQuery("ActivityMaster");
		Lslevel.orderByDescending("createdAt");

		Lslevel.setCachePolicy(CachePolicy.CACHE_THEN_NETWORK);
		Lslevel.findInBackground(new ActivityListFindCallback(this));
	}

	// on expand group click open Relavent page

	private void setupGroupExpand() {
		expandableList
				.setOnGroupExpandListener(new AdministrationGroupExpandListener(
						this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_administration, parent,
				false);
		findViews();
		initScreen();
		setupDrawerButton();

		setupBackKey();
		return rootView;
	}

	// setup back key Listener
	@Override
	public void onBackStackChanged() {
		setupBackKey();
	}

	// Removes the back stack listener that onCreateView added
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}

	// add value to group
	public void buildGroups() {
		groups = new ArrayList();
		groups.addAll(Arrays.asList(groupTitles));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Drawer_imgBtn: {
			((MainActivity) getActivity()).popBackStack();
			break;
		}

		default:
			break;
		}
	}
}
