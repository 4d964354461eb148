/*
 * Click handler that first stops the ViewPostFragment's sensor listening and then cancels the
 * given dialog, so any cancel listener on that dialog also runs.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ViewPostFragment owner;
    private final Dialog dialog;

    CancelClickListener(ViewPostFragment fragment, Dialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.unregisterSensor();
        dialog.cancel();
    }
}
