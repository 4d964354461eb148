/*
 * Click handler that closes the given dialog and does nothing else, so the feed list in
 * CurrentActivitiesFragment stays unchanged.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final CurrentActivitiesFragment feedFragment;

    DialogDismissClickListener(CurrentActivitiesFragment feedFragment, Dialog dialog) {
        this.feedFragment = feedFragment;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
