// Stand-in for the analytics client: logged events go nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics instance = new FirebaseAnalytics();

	public static class Param {
		public static final String CONTENT_TYPE = "content_type";
		public static final String VALUE = "value";
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	/**
	 * Every event is dropped here; the real client records and uploads it.
	 */
	public void logEvent(String event, Bundle params) {
	}
}
