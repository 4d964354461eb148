/*
 * Runs when the user confirms deleting a feed item. It closes the dialog and, if a network is
 * available, shows a progress dialog and fetches the ActivityFeeds object of the item at the
 * stored position. DeleteFetchCallback then deletes it. Without a network only a toast is shown.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class DeleteConfirmListener implements View.OnClickListener {
    final CurrentActivitiesFragment fragment;
    private final Dialog dialog;
    private final int position;

    DeleteConfirmListener(CurrentActivitiesFragment currentActivitiesFragment, Dialog dialog1, int position1) {
        fragment = currentActivitiesFragment;
        dialog = dialog1;
        position = position1;
    }
    @Override
    public void onClick(View v) {
        // Closed first, so the dialog disappears whether or not the delete starts.
        dialog.dismiss();

        if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
            AppUtils.showProgressDialog("Deleting Activity feed...", fragment.getActivity());
            // position indexes the fragment's feedItems list as it was when the item was
            // long-pressed.
            String FeedObjId = fragment.feedItems.get(position).getObjectId();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ActivityFeeds");
            query.getInBackground(FeedObjId, new DeleteFetchCallback(this, position));
        } else {
            AppUtils.showToast(fragment.getActivity(), "No internet connection. Please check your settings and then try again.", Toast.LENGTH_SHORT);
        }
    }
}
