/*
 * Handles the Yes button of the edit confirmation dialog. It shows a progress dialog, starts the
 * event update through the fragment, and then dismisses the confirmation dialog. The update runs
 * in the background, so hiding the progress dialog is left to the update's callbacks.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class ConfirmEditListener implements OnClickListener {
            final EditEventFragment owner;
            private final Dialog confirmDialog;

            ConfirmEditListener(EditEventFragment fragment, Dialog dialog) {
                owner = fragment;
                confirmDialog = dialog;
            }

            @Override
            public void onClick(View v) {
                AppUtils.showProgressDialog(owner.getActivity().getString(R.string.editing_event), owner.getActivity());
                owner.updateEvent();
                confirmDialog.dismiss();
            }

}
