/*
 * Builds the settings list: Notification, plus either Login or, when the stored isUserLogin flag
 * is set, Logout, Administration and Accounts. onCreateView wires the drawer button, a back-stack
 * listener and the back key, then builds the list and hands row taps to SettingsItemClickListener.
 * That listener reuses the menuItems and adapter fields and calls openSection. Because the
 * back-stack listener re-runs setupBackKey on each change, it has to be removed in onDestroyView
 * while rootView is still this fragment's view.
 */
package com.TordaRo.AEGEE_Leon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.adapter.SettingsAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SettingsFragment extends Fragment implements FragmentManager.OnBackStackChangedListener,
        View.OnClickListener {
    private View rootView;
    private TextView headerText;
    /**
     * Public so SettingsItemClickListener can replace its rows after logout.
     */
    public SettingsAdapter adapter;
    private ListView settingsList;
    private AdView adView;
    /**
     * Row labels in display order; positions 1 to 3 are what SettingsItemClickListener and
     * openSection act on.
     */
    ArrayList menuItems;
    private ImageButton drawerButton;

    private void setListeners() {
        drawerButton.setOnClickListener(this);
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Runs again on every back-stack change, because returning to this fragment needs the root
     * view to take focus again before key events can arrive.
     */
    private void setupBackKey() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener3(this));
    }

    private void populateSettings() {
        headerText.setText("Settings");
        // Any failure while building the list is only printed and leaves it empty; the click
        // listener and the ad are still set.
        try {
            AppUtils.setup(getActivity());

            menuItems = new ArrayList();
            menuItems.add("Notification");

            // A logged-in user sees four rows [Notification, Logout, Administration, Accounts];
            // otherwise there are two [Notification, Login].
            if (AppUtils.getBoolean(getActivity(), "isUserLogin")) {
                menuItems.add("Logout");
                menuItems.add("Administration");
                menuItems.add("Accounts");
            } else {
                menuItems.add("Login");
            }

            adapter = new SettingsAdapter(getActivity(), menuItems);
            settingsList.setAdapter(adapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        setItemClickListener();
        AppUtils.loadAd(adView);
    }

    private void setItemClickListener() {
        settingsList.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    /**
     * Section 1 replaces the screen with the sign-in fragment and returns; 2 and 3 add their
     * fragment on top through addFragment.
     */
    void openSection(int settingSection) {
        Fragment frag = null;
        switch (settingSection) {
            case 1:
                SignInFragment signUpFragment = new SignInFragment();
                ((MainActivity) getActivity()).replaceFragment(signUpFragment, true);
                return;
            case 2:
                frag = new AdministrationFragment();
                break;
            case 3:
                frag = new AccountFragment();
                break;
            default:
                break;
        }

        ((MainActivity) getActivity()).addFragment(frag, true);
    }

    private void findViews() {
        settingsList = (ListView) rootView
                .findViewById(R.id.SettingListview);
        drawerButton = (ImageButton) rootView
                .findViewById(R.id.Drawer_imgBtn);
        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);

        // Finding Ad view
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater
                .inflate(R.layout.fragment_settings, container, false);
        // findViews must come first, because every later step uses the views it looks up.
        findViews();
        setListeners();
        setupBackKey();
        populateSettings();
        return rootView;
    }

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

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the keyboard is best effort: getCurrentFocus can return null when nothing holds
        // focus, and that or any other failure is only printed.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getCurrentFocus().getWindowToken(),
                    0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
