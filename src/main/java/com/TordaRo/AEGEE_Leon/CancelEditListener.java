/*
 * Handles the No button of the edit confirmation dialog by only dismissing that dialog, so the
 * event stays unchanged and the form stays open for further edits.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelEditListener implements OnClickListener {
            final EditEventFragment owner;
            private final Dialog confirmDialog;

            CancelEditListener(EditEventFragment fragment, Dialog dialog) {
                owner = fragment;
                confirmDialog = dialog;
            }

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }

}
