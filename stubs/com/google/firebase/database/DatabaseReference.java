// Stand-in for a realtime database reference: a path into the shared in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DatabaseReference {
	private final String path;

	DatabaseReference(String path) {
		this.path = path;
	}

	// Child reference; "a/b" goes down two levels.
	public DatabaseReference child(String child) {
		return new DatabaseReference(FirebaseDatabase.path(path + "/" + child));
	}

	// New child reference with a fresh time-ordered unique key.
	public DatabaseReference push() {
		return child(FirebaseDatabase.pushKey());
	}

	public String getKey() {
		return FirebaseDatabase.key(path);
	}

	public Task<Void> removeValue() {
		return setValue(null);
	}

	// Sets this node to value (null removes it).
	public Task<Void> setValue(Object value) {
		FirebaseDatabase.write(path, value);
		return new Task<>(null, null);
	}

	// Writes each entry below this node, leaving the other children as they are.
	public Task<Void> updateChildren(Map<String, Object> values) {
		FirebaseDatabase.update(path, values);
		return new Task<>(null, null);
	}

	public Task<DataSnapshot> get() {
		return new Task<>(new DataSnapshot(getKey(), FirebaseDatabase.read(path)), null);
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		FirebaseDatabase.listen(path, listener);
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		FirebaseDatabase.unlisten(path, listener);
	}

	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		FirebaseDatabase.listen(path, listener);
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
		FirebaseDatabase.unlisten(path, listener);
	}

	public void runTransaction(Transaction.Handler handler) {
		FirebaseDatabase.transaction(path, handler);
	}
}
