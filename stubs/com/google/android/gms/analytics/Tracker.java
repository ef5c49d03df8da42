// Stand-in for Google Analytics' Tracker: not the real service; send() keeps each hit in memory
// (a copy with "&cd" = the screen name set and "&tid" = the tracking id), readable through
// getSentHits().
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
	private String screenName;
	private boolean advertisingIdCollection = false;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (trackingId != null) {
			hit.put("&tid", trackingId);
		}
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		sentHits.add(Collections.unmodifiableMap(hit));
	}

	/** Hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		return Collections.unmodifiableList(sentHits);
	}

	public boolean isAdvertisingIdCollectionEnabled() {
		return advertisingIdCollection;
	}
}
