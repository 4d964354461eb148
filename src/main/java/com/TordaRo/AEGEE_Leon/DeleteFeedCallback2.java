/*
 * Final step of deleting a feed post: once the server delete finishes, it updates the local list
 * and closes the progress dialog opened by DeleteFeedClickListener2.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

class DeleteFeedCallback2 implements DeleteCallback {
    final DeleteFeedGetCallback parent;
    private final int position;

    DeleteFeedCallback2(DeleteFeedGetCallback parent, int position) {
            super();
            this.parent = parent;
        this.position = position;
    }

    public void done(ParseException e) {
            if (e == null) {
                    // The local row is removed at the same index that was used to read the object
                    // id, so the list must not have been reordered in between.
                    parent.parent.fragment.feedItems.remove(position);
                    parent.parent.fragment.feedAdapter.notifyDataSetChanged();
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(
                                parent.parent.fragment.getActivity(),
                            "Deleted Feed From NewsFeed",
                            Toast.LENGTH_SHORT);
            } else {
                    // On failure the row stays and the progress dialog closes with no message.
                    AppUtils.dismissProgressDialog();
            }
    }

}
