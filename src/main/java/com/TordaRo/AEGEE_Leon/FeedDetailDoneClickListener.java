/*
 * Puts the about-us screen into edit mode when the dialog button is tapped. It hides the read-only
 * text, shows the editable fields, enables the image button and switches the edit button to the
 * check icon.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.view.View;

class FeedDetailDoneClickListener implements View.OnClickListener {
    final AboutUsFragment detailFragment;
    private final Dialog dialog;

    FeedDetailDoneClickListener(AboutUsFragment fragment, Dialog dialog) {
        super();
        detailFragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        detailFragment.textScrollView.setVisibility(View.GONE);
        detailFragment.editScrollView.setVisibility(View.VISIBLE);
        detailFragment.aboutImageButton.setEnabled(true);
        detailFragment.editButton.setImageDrawable(detailFragment.getResources().getDrawable(R.drawable.checkicon));
        // The editable flag records the new mode on the fragment for its own later checks.
        detailFragment.editable = true;
        dialog.dismiss();
    }
}
