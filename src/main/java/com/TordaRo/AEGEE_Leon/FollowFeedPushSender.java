/*
 * Receives the followers found for a feed and sends them a push about the new comment. It reaches
 * the feed text and the fragment's activityName and fk_ActivityId arguments through
 * owner.parentCallback.parentListener.fragment, so that fragment must still hold them when this
 * runs. Each follower's DeviceToken narrows the target installations, which must also have
 * Should_Notify set to true.
 */
package com.TordaRo.AEGEE_Leon;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* Sends a follow feed push notification to the devices of the found followers */
class FollowFeedPushSender implements FindCallback<ParseObject> 
{
	final FeedFollowersCallback owner;
	
	FollowFeedPushSender(FeedFollowersCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void done(List<ParseObject> followers, ParseException e) 
	{
		// Without the followers' devices there is nobody to push to
		if (e != null)
		{
			e.printStackTrace();
			return;
		}
		String comment = this.owner.parentCallback.parentListener.fragment.feedText.getText().toString();
		List<String> deviceToken = new ArrayList<String>();

		for (int i = 0; i < followers.size(); i++) 
		{
			String userToken = followers.get(i).get(
					"DeviceToken").toString();
			deviceToken.add(userToken);
		}

		JSONObject obj;
		try 
		{
			obj = new JSONObject();
			// For example, activity name Chess and comment Hi give the alert "Activity Chess: Hi".
			obj.put("alert",
					"Activity "+this.owner.parentCallback.parentListener.fragment.getArguments().getString("activityName") + ": "+ comment);
			// The Increment badge value raises the app badge count by one.
			obj.put("badge", "Increment");
			obj.put("fromWhich", "fromFollowFeed");
			obj.put("ActivityName",this.owner.parentCallback.parentListener.fragment.getArguments().getString("activityName"));
			obj.put("ActivityObjectID",this.owner.parentCallback.parentListener.fragment.getArguments().getString("fk_ActivityId"));

			ParsePush pushMsg = new ParsePush();
			ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
			pushQuery.whereEqualTo("Should_Notify", true);
			// An empty token list matches no installation, so the push reaches nobody.
			pushQuery.whereContainedIn("deviceToken", deviceToken);
			pushMsg.setQuery(pushQuery);
			pushMsg.setData(obj);
			pushMsg.sendInBackground();
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
	}
}
