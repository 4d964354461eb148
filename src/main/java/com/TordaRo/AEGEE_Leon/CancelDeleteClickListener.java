/*
 * Dismisses the delete-confirmation dialog it was built with, so the feed list and the server stay
 * unchanged.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final NewsFeedFragment fragment;
    private final Dialog dialog;

    CancelDeleteClickListener(NewsFeedFragment fragment, Dialog dialog) {
            super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
            // Dismissing is the whole action, so the row at the chosen position is kept.
            dialog.dismiss();
    }
}
