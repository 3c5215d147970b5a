// Stand-in for a banner size; the empty banner stand-in takes no room of its own.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	private AdSize() {
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
