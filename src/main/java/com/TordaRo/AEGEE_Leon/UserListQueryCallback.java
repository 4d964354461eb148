/*
 * Turns the user records from UserListFragment's query into Event objects holding each user's
 * UserName and object id. It replaces the fragment's userList with them and shows them through a
 * new UserListAdapter.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.adapter.UserListAdapter;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.model.Event;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class UserListQueryCallback implements FindCallback<ParseObject> {
    final UserListFragment fragment;

    UserListQueryCallback(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> userObj, ParseException e) {
        if (e == null) {

            // A new list on each call, so a second delivery of cached-then-network results
            // replaces the first instead of appending to it.
            fragment.userList = new ArrayList<>();

            for (int i = 0; i < userObj.size(); i++) {
                Event data = new Event();
                data.setUserName(userObj.get(i).getString("UserName"));
                data.setObjectId(userObj.get(i).getObjectId());
                fragment.userList.add(data);
            }

            fragment.userAdapter = new UserListAdapter(fragment.getActivity(), fragment.userList);
            fragment.userListView.setAdapter(fragment.userAdapter);
            AppUtils.dismissProgressDialog();
        } else {
            // On error, the existing list and adapter are left as they were and only the dialog
            // closes.
            AppUtils.dismissProgressDialog();
        }
    }
}
