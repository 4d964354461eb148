/*
 * Handles the delete button in the feed options dialog: it closes the dialog first, then calls
 * confirmDelete(true, position) on the CurrentActivitiesFragment for the stored list position.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DeleteFeedClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final CurrentActivitiesFragment feedFragment;

    DeleteFeedClickListener(CurrentActivitiesFragment feedFragment, Dialog dialog, int position) {
        this.feedFragment = feedFragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        feedFragment.confirmDelete(true, position);
    }
}
