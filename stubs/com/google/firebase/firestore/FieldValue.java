// Stand-in for the Firestore markers that the store resolves on write: server time and increment.
package com.google.firebase.firestore;

import java.util.Date;

public class FieldValue {
	private final boolean serverTime;
	private final long increment;

	private FieldValue(boolean serverTime, long increment) {
		this.serverTime = serverTime;
		this.increment = increment;
	}

	// Stored as the time of the write.
	public static FieldValue serverTimestamp() {
		return new FieldValue(true, 0);
	}

	// Adds n to the stored number.
	public static FieldValue increment(long n) {
		return new FieldValue(false, n);
	}

	Object apply(Object old, long now) {
		if (serverTime) return new Date(now);
		if (old instanceof Double || old instanceof Float) return ((Number) old).doubleValue() + increment;
		return (old instanceof Number ? ((Number) old).longValue() : 0L) + increment;
	}
}
