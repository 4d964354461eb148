/*
 * Click handler that only dismisses the given dialog; the AboutUsFragment it is given is stored
 * and never used.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AboutUsFragment owner;
    private final Dialog dialog;

    DismissClickListener(AboutUsFragment aboutUsFragment,
                         Dialog myDialog) {
        this.owner = aboutUsFragment;
        this.dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
