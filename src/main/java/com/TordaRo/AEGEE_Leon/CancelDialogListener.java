/*
 * Click handler for the confirmation dialog's No button; it only dismisses the dialog and leaves
 * the form as it was.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final CreateEventFragment fragment;
    private final Dialog dialog;

    CancelDialogListener(CreateEventFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
