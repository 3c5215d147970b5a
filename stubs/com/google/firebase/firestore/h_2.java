// Stand-in for a Firestore document snapshot.
package com.google.firebase.firestore;

import java.util.Map;

public class h_2 {
	private final Map<String, Object> data;

	h_2(Map<String, Object> data) {
		this.data = data;
	}

	// Whether the document exists.
	public boolean b() {
		return data != null;
	}

	// The field as a string, null when absent.
	public String i(String field) {
		return data == null ? null : (String) data.get(field);
	}
}
