/*
 * Middle step of feed deletion: receives the fetched feed object, deletes it in the background and
 * hands the position to DeleteFeedCallback2.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class DeleteFeedGetCallback implements GetCallback<ParseObject> {
    final DeleteFeedClickListener2 parent;
    private final int position;

    DeleteFeedGetCallback(DeleteFeedClickListener2 parent, int position) {
            super();
            this.parent = parent;
        this.position = position;
    }

    public void done(ParseObject object, ParseException e) {
            if (e == null) {
                    if (object != null) {
                            object.deleteInBackground(new DeleteFeedCallback2(this,
                                    position));
                    }
            } else {
                    // A lookup error ends the flow here by closing the progress dialog, and the
                    // list stays unchanged.
                    AppUtils.dismissProgressDialog();
            }
    }
}
