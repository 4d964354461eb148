/*
 * Mutable bean that does no checking or converting, apart from the unboxing in
 * setLocalNotificationId. Each field has a getter and a setter, except missingDateText, which has
 * only a setter. One class serves every kind of row, so a row fills only the fields it needs and
 * leaves the rest at null or 0.
 */
package com.TordaRo.AEGEE_Leon.model;

/**
 * One row of a list: a news feed post, an activity feed post, an event, a user or an activity.
 * Times are display texts, formatted by the loader that fills them.
 */
public class Event {

	/**
	 * Every String field starts as null and stays null until its setter runs. No defaults are
	 * filled in here, so a reader must handle a field that was never set.
	 */
	private String objectId;
	private String name;
	private String description;
	private String imageUrl;
	private String time;
	private String text;
	private String userName;
	private String fkObjectId;
	private String date;
	private String startDateTime;
	private String endDateTime;
	private String startTime;
	private String endTime;
	/**
	 * Starts at 0, the value the getter treats as no notification, until a setter call stores
	 * another id.
	 */
	private int localNotificationId;
	private String missingDateText;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFkObjectId() {
		return fkObjectId;
	}

	public void setFkObjectId(String fkObjectId) {
		this.fkObjectId = fkObjectId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	// 0 when the event has none
	public int getLocalNotificationId() {
		return localNotificationId;
	}

	/**
	 * The Integer is unboxed into the int field, so the argument must not be null; passing null
	 * throws NullPointerException here.
	 */
	public void setLocalNotificationId(Integer localNotificationId) {
		this.localNotificationId = localNotificationId;
	}

	// Text shown for an event's missing start or end
	public void setMissingDateText(String missingDateText) {
		this.missingDateText = missingDateText;
	}
}
