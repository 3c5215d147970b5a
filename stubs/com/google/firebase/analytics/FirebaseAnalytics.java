// Stand-in for the analytics client: logged events are recorded in a list.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics instance = new FirebaseAnalytics();
	public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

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

	public void a(String event, Bundle params) {
		events.add(new Pair<>(event, params));
	}
}
