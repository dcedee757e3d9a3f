/*
 * Stand-in for the ad SDK's interstitial listener (see InterstitialAd).
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdClick(InterstitialAd ad);

	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();
}
