// Stand-in for the realtime database value listener.
package com.google.firebase.database;

public interface ValueEventListener {
	void onDataChange(DataSnapshot snapshot);
	void onCancelled(DatabaseError error);
}
