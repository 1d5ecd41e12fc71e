/*
 * Stand-in for Google Analytics (not the real SDK): hits are kept in memory and written to the
 * log, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	final String trackingId;
	private String screenName;
	/** Every hit sent, with the screen it was sent from. */
	public final List<Map<String, String>> hits = new ArrayList<>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(hit);
		if (screenName != null) {
			sent.put("&cd", screenName);
		}
		sent.put("&tid", trackingId);
		hits.add(sent);
		Log.i("Analytics", sent.toString());
	}
}
