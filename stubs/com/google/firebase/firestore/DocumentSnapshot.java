// Stand-in for a Firestore document snapshot.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
	private final Map<String, Object> data;

	DocumentSnapshot(Map<String, Object> data) {
		this.data = data;
	}

	// Whether the document exists.
	public boolean exists() {
		return data != null;
	}

	// The field as a string, null when absent.
	public String getString(String field) {
		return data == null ? null : (String) data.get(field);
	}
}
