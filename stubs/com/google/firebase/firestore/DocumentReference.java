// Stand-in for a Firestore document reference; the documents of the process live here, by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
	private static final Map<String, Map<String, Object>> documents = new HashMap<>();
	private final String path;

	DocumentReference(String path) {
		this.path = path;
	}

	// Fails as a read without a network does while the system property firestore.offline is true.
	public Task<DocumentSnapshot> get() {
		if (Boolean.getBoolean("firestore.offline")) return new Task<>(null, new IOException("offline"));
		synchronized (documents) {
			Map<String, Object> doc = documents.get(path);
			return new Task<>(new DocumentSnapshot(doc == null ? null : new HashMap<>(doc)), null);
		}
	}

	// Replaces the document.
	public Task<Void> set(Map<String, Object> data) {
		return write(data, false);
	}

	// Writes the given fields, keeping the others when options ask for a merge.
	public Task<Void> set(Map<String, Object> data, SetOptions options) {
		return write(data, options.merge);
	}

	private Task<Void> write(Map<String, Object> data, boolean merge) {
		synchronized (documents) {
			Map<String, Object> old = documents.get(path);
			Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
			long now = System.currentTimeMillis();
			for (Map.Entry<String, Object> e : data.entrySet()) {
				Object v = e.getValue();
				doc.put(e.getKey(), v instanceof FieldValue ? ((FieldValue) v).apply(doc.get(e.getKey()), now) : v);
			}
			documents.put(path, doc);
		}
		return new Task<>(null, null);
	}
}
