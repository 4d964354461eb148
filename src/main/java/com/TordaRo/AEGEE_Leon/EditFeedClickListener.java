/*
 * Opens an EditFeedFragment for the feed item at a stored position in the
 * CurrentActivitiesFragment's feedItems list. It passes the item's object id, description and
 * image URL plus the fragment's activityObjectId as string arguments. The editor replaces the
 * current fragment through MainActivity, and only then is the options dialog dismissed.
 */
package com.TordaRo.AEGEE_Leon;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

class EditFeedClickListener implements View.OnClickListener {

    private final int position;
    private final Dialog dialog;
    final CurrentActivitiesFragment feedFragment;

    EditFeedClickListener(CurrentActivitiesFragment feedFragment, int position, Dialog dialog) {
        this.feedFragment = feedFragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The position is read against feedItems as it is at click time, so it must still index
        // the same item the dialog was opened for.
        String feedID = feedFragment.feedItems.get(position).getObjectId();
        String feedDesc = feedFragment.feedItems.get(position).getDescription();
        String feedImg = feedFragment.feedItems.get(position).getImageUrl();

        EditFeedFragment editFeedFragment = new EditFeedFragment();
        Bundle editBundle = new Bundle();
        editBundle.putString("editFeedObjectId", feedID);
        editBundle.putString("editFeedDesc", feedDesc);
        editBundle.putString("editFeedImage", feedImg);
        editBundle.putString("editFkActivityID", feedFragment.activityObjectId);
        editFeedFragment.setArguments(editBundle);

        ((MainActivity) feedFragment.getActivity()).replaceFragment(editFeedFragment, true);
        dialog.dismiss();
    }
}
