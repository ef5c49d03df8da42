// Stand-in for Google Mobile Ads' AdView: not the real service; an empty View of the banner's
// size that marks itself loaded (isLoaded) instead of fetching an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private boolean loaded = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(adSize.width * density));
		setMinimumHeight(Math.round(adSize.height * density));
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
