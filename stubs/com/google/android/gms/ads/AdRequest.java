// Stand-in for Google Mobile Ads' AdRequest: not the real service; an empty request that
// AdView and InterstitialAd take.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
