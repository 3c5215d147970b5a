// Stand-in for the interstitial ad: loads at once; show() reports it shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private FullScreenContentCallback callback;

	private InterstitialAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
	}

	public void setImmersiveMode(boolean immersiveMode) {
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/**
	 * Nothing is displayed here; both callbacks are posted at once, whereas a real ad waits for
	 * the user to close it.
	 */
	public void show(Activity activity) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			if (callback != null) callback.onAdShowedFullScreenContent();
		});
		handler.post(() -> {
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
