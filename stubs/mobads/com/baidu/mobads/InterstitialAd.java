/*
 * Stand-in for the ad SDK's interstitial ad: it shows no ad and calls no network; a load tells
 * the listener that no ad is available.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placeId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onAdFailed("no ad available");
		}
	}

	// Nothing was loaded, so there is nothing to show.
	public void showAd(Activity activity) {
	}
}
