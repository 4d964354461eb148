/*
 * Closes the edit/delete/cancel options dialog from a long press without starting an edit or a
 * delete.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class CancelOptionsClickListener implements View.OnClickListener {
    final NewsFeedFragment fragment;
    private final Dialog dialog;

    CancelOptionsClickListener(NewsFeedFragment fragment, Dialog dialog) {
            super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
            // Nothing else runs, so the row stays as it was.
            dialog.dismiss();
    }
}
