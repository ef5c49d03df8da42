// Stand-in for Google Analytics' Tracker: not the real service; send() keeps each hit in memory,
// with "&cd" = the screen name that was set, readable through getSentHits().
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
	private String screenName;

	// The stand-in has no advertising id to collect.
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&cd", screenName);
		sentHits.add(hit);
	}

	/** Hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		return sentHits;
	}
}
