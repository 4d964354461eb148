/*
 * Closes the given dialog on click; CurrentActivitiesFragment uses it for the No button of its
 * delete confirmation.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final CurrentActivitiesFragment fragment;
    private final Dialog dialog;

    DialogDismissListener2(CurrentActivitiesFragment currentActivitiesFragment, Dialog dialog1) {
        fragment = currentActivitiesFragment;
        dialog = dialog1;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
