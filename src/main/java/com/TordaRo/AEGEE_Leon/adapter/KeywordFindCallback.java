/*
 * On a successful query, it reads the keyword field of the first result, with the field name taken
 * from a string resource, stores it in adapter.Keyword and saves it through AppUtils.saveString.
 * Each pass reads index 0, and an empty result or an error leaves the old value as it was.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class KeywordFindCallback implements FindCallback<ParseObject> {

    final UserListAdapter adapter;

    KeywordFindCallback(UserListAdapter userListAdapter) {
        adapter = userListAdapter;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
            for (int i = 0; i < objects.size(); i++) {
                adapter.Keyword = objects.get(0).getString(adapter.context.getString(R.string.PARSE_FIELD_CONFIGURATION_KEYWORD));
                AppUtils.saveString(adapter.context, adapter.Keyword, "Keyword");
            }
        }
    }
}
