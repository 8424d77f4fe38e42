// Stand-in for Google's ads SDK, which no registry here serves: an interstitial is loaded as soon
// as it is asked for, and show() closes it at once through the listener. Each call is logged under
// the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial loadAd");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("Ads", "interstitial show");
		loaded = false;
		// Closes at once; the SDK calls onAdClosed when the user dismisses it.
		adListener.onAdClosed();
	}
}
