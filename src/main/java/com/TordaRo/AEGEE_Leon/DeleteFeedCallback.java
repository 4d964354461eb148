/*
 * Last step of the feed delete chain: once Parse has deleted the object, it removes the item at
 * the stored position from the fragment's feedItems, refreshes the adapter and shows a success
 * toast. The fragment is reached through the fetch callback and its click listener.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

class DeleteFeedCallback implements DeleteCallback {
    final DeleteFetchCallback fetchCallback;
    private final int position;

    DeleteFeedCallback(DeleteFetchCallback deleteFetchCallback, int position1) {
        fetchCallback = deleteFetchCallback;
        position = position1;
    }

    @Override
    public void done(ParseException e1) {
        if (e1 == null) {
            fetchCallback.clickListener.fragment.feedItems.remove(position);
            fetchCallback.clickListener.fragment.feedAdapter.notifyDataSetChanged();
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(fetchCallback.clickListener.fragment.getActivity(), "Activity feed deleted successfully.", Toast.LENGTH_SHORT);

        } else {
            // On failure only the progress dialog closes and the list is left unchanged.
            AppUtils.dismissProgressDialog();
        }
    }
}
