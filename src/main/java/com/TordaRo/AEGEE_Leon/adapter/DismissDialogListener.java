/*
 * Closes the given dialog when the view is clicked; the UserDeleteClickListener argument is not
 * kept.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissDialogListener(UserDeleteClickListener userDeleteClickListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
