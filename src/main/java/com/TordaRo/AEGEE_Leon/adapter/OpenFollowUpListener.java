/*
 * Opens the follow-up screen for one activity from the drawer. The click packs the activity's
 * name, object id and follower lists into a bundle, puts a new CurrentActivitiesFragment into the
 * content frame in place of what was there, and closes the drawer. The adapter's context must be a
 * MainActivity, because both the fragment manager and the drawer come from it.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.TordaRo.AEGEE_Leon.CurrentActivitiesFragment;
import com.TordaRo.AEGEE_Leon.MainActivity;
import com.TordaRo.AEGEE_Leon.R;
import com.TordaRo.AEGEE_Leon.model.ActivityItem;

class OpenFollowUpListener
implements View.OnClickListener
{

	@Override
	public void onClick(View v) {    		        						

		// Begin transaction
		FragmentTransaction localFragmentTransaction = ((MainActivity)parent.context).getSupportFragmentManager().beginTransaction();

		// New fragment
		CurrentActivitiesFragment followUpActivityFragment = new CurrentActivitiesFragment();

		// Local bundle arguments
		Bundle args = new Bundle();

		// Packing values to bundle: "ActivityName","ActivityObjectID","followedByUsers","followedByDevices"
		args.putString("ActivityName", ((ActivityItem)parent.activities.get(position)).getName());		
		// position is the child index only; the group is ignored, so it indexes activities
		// directly.
		args.putString("ActivityObjectID", ((ActivityItem)parent.activities.get(position)).getObjectId());
		args.putStringArrayList("followedByUsers", ((ActivityItem)parent.activities.get(position)).getFollowedByUsers());    		
		args.putStringArrayList("followedByDevices", ((ActivityItem)parent.activities.get(position)).getFollowedByDevices());

		// Setting as arguments to fragment
		followUpActivityFragment.setArguments(args);        		

		// Place fragment in the content frame
		localFragmentTransaction.replace(R.id.content_frame, followUpActivityFragment, "FollowUpActivityFragment");  		
		// commit schedules the replace rather than running it at once. The tag lets the fragment
		// be found again by that name.
		localFragmentTransaction.commit();

		// Close drawer
		((MainActivity)parent.context).closeDrawer();
	}

	final ActivityListAdapter2 parent;	
	private final int position;

	OpenFollowUpListener(ActivityListAdapter2 activityListAdapter2, int position)
	{
		parent = activityListAdapter2;
		this.position = position;
	}
}
