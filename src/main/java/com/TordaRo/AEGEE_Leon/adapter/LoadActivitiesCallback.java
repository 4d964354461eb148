/*
 * Rebuilds the adapter's activity list from an ActivityMaster query result. Each row becomes an
 * ActivityItem with its object id, name and follower lists, and then the expandable list is
 * refreshed. Under the cache-then-network policy the query sets, this can run twice, once per
 * source, and each run replaces the list.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import com.TordaRo.AEGEE_Leon.model.ActivityItem;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

class LoadActivitiesCallback
implements FindCallback<ParseObject>
{
	@Override
	public void done(List<ParseObject> parseObjects, ParseException parseException) {					
		try {

			// An error or an empty result leaves the current list untouched rather than clearing
			// it.
			if (parseException == null && parseObjects.size() > 0) {
				parent.activities.clear();

				for(int i=0; i<parseObjects.size(); i++) 
				{
					ActivityItem activity = new ActivityItem();
					activity.setObjectId(parseObjects.get(i).getObjectId());
					activity.setName(parseObjects.get(i).getString("ActivityName"));

					// Load followed by users
					if (parseObjects.get(i).getList("followedByUsers") != null) {
						List<String> newList = parseObjects.get(i).getList("followedByUsers");
						ArrayList trimmedList = new ArrayList();

						// Null entries are dropped, so ["a", null, "b"] becomes ["a", "b"]. A
						// missing field leaves the item's list unset.
						for (String s : newList)
							if (s != null) { trimmedList.add(s); }
						activity.setFollowedByUsers(trimmedList);
					}

					// Load followed by devices
					if (parseObjects.get(i).getList("followedByDevices") != null) {
						List<String> newList = parseObjects.get(i).getList("followedByDevices");
						ArrayList trimmedList = new ArrayList();

						for (String str : newList)
							if (str != null) { trimmedList.add(str); }
						activity.setFollowedByDevices(trimmedList);
					}

					// Load Activity details
					parent.activities.add(activity);
				}	
				parent.notifyDataSetChanged();

			}
		} catch(Exception e) {
			// Any failure is printed and swallowed. Items added before it stay in the list, and no
			// refresh is sent.
			e.printStackTrace();
		}			
	}

	final ActivityListAdapter2 parent;

	LoadActivitiesCallback(ActivityListAdapter2 activityListAdapter2)
	{		
		parent = activityListAdapter2;
	}
}
