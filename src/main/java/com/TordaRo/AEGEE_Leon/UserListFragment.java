/*
 * Shows every UserMaster record except the signed-in user's, newest first, in a list view.
 * onCreateView binds views, hooks the header button to pop the back stack, sets the title and
 * starts the query. UserListQueryCallback then fills userList, builds userAdapter and sets it on
 * userListView, which is why those three fields are package-visible.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.TordaRo.AEGEE_Leon.adapter.UserListAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;

public class UserListFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageButton drawerButton;
    private TextView headerText;
    private AdView adView;
    ArrayList userList;
    ListView userListView;
    UserListAdapter userAdapter;

    public UserListFragment() {
    }

    private void setUpUi() {
        setTitle();
        loadUsers();
        AppUtils.loadAd(adView);
    }

    private void setTitle() {
        headerText.setText("List of User");
    }


    private void loadUsers() {
        // UserListQueryCallback dismisses this dialog on both success and error.
        AppUtils.showProgressDialog("Loading", getActivity());

        String parseObjectId = AppUtils.getPreference(getActivity(), "parseObjId");

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("UserMaster");
        // CACHE_THEN_NETWORK can run the callback twice, first with cached results and then with
        // network results. The list may therefore be rebuilt and the dialog dismissed twice.
        parseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        // Excludes the record whose id was stored under parseObjId at sign-in.
        parseQuery.whereNotEqualTo("objectId", parseObjectId);
        parseQuery.orderByDescending("createdAt");
        parseQuery.findInBackground(new UserListQueryCallback(this));

    }

    private void bindViews() {
        userListView = (ListView) rootView.findViewById(R.id.ListOfuserListview);
        drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
        headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);
        adView = (AdView) rootView.findViewById(R.id.adView);
    }

    private void bindListeners() {
        drawerButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list_of_users, container, false);
        bindViews();
        bindListeners();
        // Must come after bindViews, because it writes to headerText and adView, and the query
        // callback uses userListView.
        setUpUi();
        return rootView;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Drawer_imgBtn:
                ((MainActivity) getActivity()).popBackStack();
                break;
            default:
                // do nothing
        }
    }
}
