/*
 * Click handler for the confirmation dialog's Yes button: it shows a progress dialog, then calls
 * saveEvent, then closes the confirmation dialog. The progress dialog is shown first because
 * saveEvent's offline path and the later callbacks dismiss it.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class ConfirmCreateListener implements View.OnClickListener {

    final CreateEventFragment fragment;
    private final Dialog dialog;

    ConfirmCreateListener(CreateEventFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        AppUtils.showProgressDialog("Creating Event", fragment.getActivity());

        ///Saving Event In Background
        fragment.saveEvent();

        // saveEvent returns as soon as the background save is queued, so this dismissal does not
        // wait for the server.
        dialog.dismiss();
    }
}
