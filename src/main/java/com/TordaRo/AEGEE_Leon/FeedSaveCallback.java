/*
 * Ends a feed save started by FeedSaveClickListener. The progress dialog is dismissed whether or
 * not the save failed, and only a save without an error goes back through the fragment's goBack.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class FeedSaveCallback implements SaveCallback {
    final FeedSaveClickListener clickListener;

    FeedSaveCallback(FeedSaveClickListener feedSaveClickListener) {
        this.clickListener = feedSaveClickListener;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            AppUtils.dismissProgressDialog();
            this.clickListener.fragment.goBack();
        } else {
            AppUtils.dismissProgressDialog();
        }
    }
}
