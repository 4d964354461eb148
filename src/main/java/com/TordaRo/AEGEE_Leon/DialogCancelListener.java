/*
 * Closes the confirmation dialog built by CreateFeedFragment2.showEditDialog without saving; the
 * stored fragment reference is not used by onClick.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final CreateFeedFragment2 fragment;
    private final Dialog dialog;

    DialogCancelListener(CreateFeedFragment2 createFeedFragment2, Dialog dialog) {
        this.fragment = createFeedFragment2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
