// Stand-in for Google Mobile Ads' InterstitialAd: not the real service; loadAd marks the ad
// loaded, and show() shows a loaded ad once (it is then no longer loaded) by counting it:
// getShowCount() for this ad, and the static shownCount over all ads, since the app makes a new
// InterstitialAd for each activity. Nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	/** Shows by every InterstitialAd; a test may reset it to 0. */
	public static int shownCount = 0;

	private String adUnitId;
	private boolean loaded = false;
	private int showCount = 0;

	public InterstitialAd(Context context) {
		if (context == null) {
			throw new NullPointerException("context must not be null");
		}
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Marks the ad loaded; the ad unit id must be set first. */
	public void loadAd(AdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		}
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the ad if it is loaded; otherwise nothing happens. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		showCount++;
		shownCount++;
	}

	public int getShowCount() {
		return showCount;
	}

	public String getAdUnitId() {
		return adUnitId;
	}
}
