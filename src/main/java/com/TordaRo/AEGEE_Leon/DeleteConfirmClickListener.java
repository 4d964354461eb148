/*
 * Turns the Delete choice in the options dialog into a second confirmation step for the same list
 * position.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
    final NewsFeedFragment fragment;
    private final Dialog dialog;
    private final int position;

    DeleteConfirmClickListener(NewsFeedFragment fragment, Dialog dialog, int position) {
            super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    public void onClick(View v) {
            // The options dialog is closed first, so only the confirmation dialog shown next stays
            // on screen.
            dialog.dismiss();
            fragment.showDeleteConfirm(true, position);
    }
}
