/*
 * Opens a page when an administration group expands: position 2 adds the create-event fragment and
 * position 3 the edit-events fragment, both onto the back stack. Expanding positions 0 and 1
 * triggers nothing here.
 */
package com.TordaRo.AEGEE_Leon;

import android.widget.ExpandableListView.OnGroupExpandListener;

/* package */class AdministrationGroupExpandListener implements OnGroupExpandListener {
	final AdministrationFragment fragment;

	AdministrationGroupExpandListener(AdministrationFragment fragment_) {
		fragment = fragment_;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition == 2) { // Create Event
			((MainActivity) fragment.getActivity()).addFragment(
					new CreateEventFragment(), true);
		}

		else if (groupPosition == 3) { // Edit Event
			((MainActivity) fragment.getActivity()).addFragment(
					new EditEventsFragment(), true);

		}
	}
}
