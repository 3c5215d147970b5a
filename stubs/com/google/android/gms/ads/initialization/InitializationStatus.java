// Stand-in for the ad service start-up status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
	public InitializationStatus() {
	}
}
