/*
 * Starts deleting a feed post once the user confirms. It closes the dialog and, when online, shows
 * progress and fetches the server object by id. The position is passed through
 * DeleteFeedGetCallback, which deletes the object, and then DeleteFeedCallback2, which removes the
 * row.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseQuery;

class DeleteFeedClickListener2 implements View.OnClickListener {
    final NewsFeedFragment fragment;
    private final Dialog dialog;
    private final int position;

    DeleteFeedClickListener2(NewsFeedFragment fragment, Dialog dialog, int position) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    public void onClick(View v) {
            dialog.dismiss();
            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                    AppUtils.showProgressDialog("Deleting feed...", fragment.getActivity());
                    // The id is read from the local list entry, so position must still point to
                    // the row that was long-pressed.
                    String objectId = ((Event) fragment.feedItems.get(
                                    position)).getObjectId();
                    ParseQuery query = ParseQuery.getQuery("NewsFeeds");
                    query.getInBackground(objectId, new DeleteFeedGetCallback(this,
                                    position));
            } else {
                    // Offline, no query runs and no progress dialog was shown, so nothing needs
                    // dismissing.
                    AppUtils.showToast(
                                    fragment.getActivity(),
                                    "No internet connection. Please check your settings and then try again.",
                                    Toast.LENGTH_SHORT);
            }
    }

}
