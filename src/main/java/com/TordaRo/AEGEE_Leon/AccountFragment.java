/*
 * Shows the accounts screen: a list of four fixed menu entries backed by AccountAdapter, a header
 * title, a drawer button that pops the back stack, and an ad. onCreateView finds the views first
 * and then wires the listeners, fills the content and installs the back-key handler, because each
 * later step uses the views that findViews stores. Item taps go to AccountMenuItemClickListener,
 * which switches on row positions in the order the entries are added here.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.adapter.AccountAdapter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/***
 * 
 * 
 * Users can change password and add new account for administration, can see list of user
 * and can delete their account.
 * 
 */

public class AccountFragment extends Fragment implements OnBackStackChangedListener,
		OnClickListener {

	private View rootView;
	private ImageButton menuButton;
	private TextView titleView;
	/** The adapter. */
	private AccountAdapter adapter;
	/** The list view. */
	private ListView accountListView;
	/**
	 * Raw list of menu labels whose order fixes the positions AccountMenuItemClickListener
	 * switches on, so reordering the entries changes which action a row triggers.
	 */
	private ArrayList menuItems;
	private AdView adView;

	/**
	 * The root view must be focusable and focused to receive key events; otherwise
	 * AccountBackKeyListener never sees Back.
	 */
	private void setupBackKey() {

		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new AccountBackKeyListener(this));
	}

	private void setupContent() {
		titleView.setText("Accounts");

		AppUtils.hideKeyboard(getActivity());

		populateMenu();
		setupAdapter();
		AppUtils.loadAd(adView);

	}

	private void findViews() {
		accountListView = (ListView) rootView
				.findViewById(R.id.AccountListview);
		menuButton = (ImageButton) rootView.findViewById(R.id.drawerMenuBtn);
		titleView = (TextView) rootView.findViewById(R.id.txtTopHeader);
		adView = (AdView) rootView.findViewById(R.id.adView);
	}

	private void populateMenu() {
		menuItems = new ArrayList();
		menuItems.add("Change Password");
		menuItems.add("Create other Account");
		menuItems.add("List of Users");
		menuItems.add("Delete Account");

	}

	/**
	 * populateMenu must run first, because the adapter is built from menuItems.
	 */
	private void setupAdapter() {

		adapter = new AccountAdapter(getActivity(), menuItems);

		accountListView
				.setOnItemClickListener(new AccountMenuItemClickListener(this));
		accountListView.setAdapter(adapter);
	}

	private void setupListeners() {
		menuButton.setOnClickListener(this);
		// Registering as a back stack listener lets setupBackKey run again whenever the stack
		// changes, which puts focus back on this root view.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_account, parent, false);
		findViews();
		setupListeners();
		setupContent();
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

	// switch listener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawerMenuBtn: {
			((MainActivity) getActivity()).popBackStack();
			break;
		}

		default:
			break;
		}
	}
}
