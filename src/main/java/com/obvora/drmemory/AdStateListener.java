/*
 * Ad event listener whose only effect is to set the public bHasAd flag once an ad finishes
 * loading.
 */
package com.obvora.drmemory;

import com.google.android.gms.ads.AdListener;

public class AdStateListener extends AdListener {
	public boolean bHasAd;
	public AdStateListener() { bHasAd = false; }
	@Override
	public void onAdClosed() { }
	@Override
	public void onAdLoaded() { bHasAd = true; }
	@Override
	public void onAdOpened() { }
	
}
