/*
 * Plain holder of one activity row. Each setter stores the list it is given, so the getter returns
 * that same list, and a change made through either reference shows in the item.
 */
package com.TordaRo.AEGEE_Leon.model;

import java.util.ArrayList;

/**
 * An activity listed in the drawer, with who follows it: users by objectId, devices by token.
 */
public class ActivityItem {

	private String objectId;
	private String name;
	/**
	 * Null until setFollowedByUsers is called; nothing here creates an empty list, so callers must
	 * check for null.
	 */
	private ArrayList<String> followedByUsers;
	private ArrayList<String> followedByDevices;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getFollowedByUsers() {
		return followedByUsers;
	}

	public void setFollowedByUsers(ArrayList<String> followedByUsers) {
		this.followedByUsers = followedByUsers;
	}

	public ArrayList<String> getFollowedByDevices() {
		return followedByDevices;
	}

	public void setFollowedByDevices(ArrayList<String> followedByDevices) {
		this.followedByDevices = followedByDevices;
	}
}
