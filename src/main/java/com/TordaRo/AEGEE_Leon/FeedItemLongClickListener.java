/*
 * On a long press, shows the feed options dialog, but only when the isUserLogin preference is
 * true.
 */
package com.TordaRo.AEGEE_Leon;

import android.view.View;
import android.widget.AdapterView;

import com.TordaRo.AEGEE_Leon.global.AppUtils;

class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CurrentActivitiesFragment feedFragment;

    FeedItemLongClickListener(CurrentActivitiesFragment feedFragment) {
        this.feedFragment = feedFragment;
    }


    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int pos, long id) {
        if (AppUtils.getBoolean(feedFragment.getActivity(), "isUserLogin")) {
            feedFragment.showOptionsDialog(pos);

        }
        // Returns true even when no dialog is shown, so a long press is consumed and does not also
        // fire the regular item click.
        return true;
    }
}
