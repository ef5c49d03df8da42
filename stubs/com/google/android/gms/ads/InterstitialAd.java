// Stand-in for Google Mobile Ads' InterstitialAd: not the real service; loadAd marks the ad
// loaded, and show() shows a loaded ad once (it is then no longer loaded) by counting it in
// shownCount, over all ads, since the app makes one for each puzzle screen. Nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public static int shownCount = 0;

	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			shownCount++;
		}
	}
}
