package com.TordaRo.AEGEE_Leon.global;

/**
 * App-wide constants.
 */
public class AppConfig {

	// How long before an event's start its reminder fires, in milliseconds
	public static final long NOTIFICATION_OFFSET = 30 * 60 * 1000L;

	// Rows of the drawer's activity query
	public static final int QUERY_LIMIT = 50;
}
