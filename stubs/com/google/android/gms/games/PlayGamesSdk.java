// Stand-in for the Play Games start-up call; the in-memory stand-ins need no set-up.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
	public static void initialize(Context ctx) {
	}
}
