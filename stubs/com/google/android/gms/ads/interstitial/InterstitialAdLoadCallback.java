// Stand-in for the callback of an interstitial ad load.
package com.google.android.gms.ads.interstitial;

public class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd interstitialAd) {
	}
}
