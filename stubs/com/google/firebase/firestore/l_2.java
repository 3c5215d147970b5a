// Stand-in for the Firestore markers that the store resolves on write: server time and increment.
package com.google.firebase.firestore;

import java.util.Date;

public class l_2 {
	private final boolean serverTime;
	private final long increment;

	private l_2(boolean serverTime, long increment) {
		this.serverTime = serverTime;
		this.increment = increment;
	}

	// Stored as the time of the write.
	public static l_2 c() {
		return new l_2(true, 0);
	}

	// Adds n to the stored number.
	public static l_2 b(long n) {
		return new l_2(false, n);
	}

	Object apply(Object old, long now) {
		if (serverTime) return new Date(now);
		if (old instanceof Double || old instanceof Float) return ((Number) old).doubleValue() + increment;
		return (old instanceof Number ? ((Number) old).longValue() : 0L) + increment;
	}
}
