/*
 * Handles the result of saving the news-feed record. Success sends the push through the adapter;
 * failure dismisses the progress dialog and prints the trace, so no push is sent.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class NewsFeedSaveCallback implements SaveCallback {

    final ActivityListAdapter adapter;

    NewsFeedSaveCallback(ActivityListAdapter activityListAdapter) {
        adapter = activityListAdapter;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {

            adapter.sendPush();
        } else {
            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
