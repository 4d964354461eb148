/*
 * Releases EventDetailFragment's accelerometer listener whenever the zoom dialog closes. As the
 * close button's click handler it also dismisses the dialog, which fires onDismiss on the instance
 * registered as the dismiss listener.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class ZoomDismissListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    final EventDetailFragment fragment;
    private final Dialog dialog;

    ZoomDismissListener(EventDetailFragment eventDetailFragment,
                        Dialog myDialog) {
        this.fragment = eventDetailFragment;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        fragment.unregisterSensor();
        dialog.dismiss();
    }

    // The back key or a touch outside closes the dialog without the close button
    @Override
    public void onDismiss(DialogInterface d) {
        fragment.unregisterSensor();
    }
}
