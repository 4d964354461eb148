/*
 * Middle step of the feed delete chain: after the ActivityFeeds object is fetched, it asks Parse
 * to delete it and passes the same position on to DeleteFeedCallback. A failed fetch closes the
 * progress dialog.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class DeleteFetchCallback implements GetCallback<ParseObject> {
    final DeleteConfirmListener clickListener;
    private final int position;

    DeleteFetchCallback(DeleteConfirmListener deleteConfirmListener, int position1) {
        clickListener = deleteConfirmListener;
        position = position1;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        if (e == null) {
            // A null object with no error starts no delete.
            if (object != null) {
                object.deleteInBackground(new DeleteFeedCallback(this, position));
            }
        } else {
            AppUtils.dismissProgressDialog();
        }
    }
}
