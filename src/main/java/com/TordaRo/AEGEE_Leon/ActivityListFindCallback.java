/*
 * Turns the ActivityMaster query results into Event items that hold each activity's name and
 * object id, and stores them on the fragment. It then builds the expandable adapter from the
 * fragment's groups and that list. The adapter step sits in finally, so the list view gets an
 * adapter even when the query fails, returns nothing or throws during mapping; in those cases
 * activityItems keeps its previous value.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.model.Event;
import com.TordaRo.AEGEE_Leon.adapter.ActivityListAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/* package */class ActivityListFindCallback implements
		FindCallback<ParseObject> {
	final AdministrationFragment administrationFragment;

	ActivityListFindCallback(
			AdministrationFragment administrationFragment_) {
		administrationFragment = administrationFragment_;
	}

	@Override
	public void done(List<ParseObject> parseList, ParseException e) {
		try {

			if (e == null) {

				if (parseList.size() > 0) {

					// A fresh list replaces the old one on each call, so with the
					// cache-then-network policy the network result does not add to the cached
					// items.
					administrationFragment.activityItems = new ArrayList();
					Event activityItem = null;
					for (int i = 0; i < parseList.size(); i++) {
						activityItem = new Event();
						activityItem.setName(
								parseList.get(i).getString("ActivityName"));
						activityItem.setObjectId((parseList.get(i)).getObjectId());
						administrationFragment.activityItems
								.add(activityItem);

					}
				}
			}
		} finally {

			// setup adapter
			administrationFragment.expandableAdapter = new ActivityListAdapter(
					administrationFragment.getActivity(),
					administrationFragment.groups,
					administrationFragment.activityItems);

			administrationFragment.expandableList
					.setAdapter(administrationFragment.expandableAdapter);
		}
	}
}
