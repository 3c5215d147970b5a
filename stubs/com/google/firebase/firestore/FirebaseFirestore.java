// Stand-in for the Firestore client: documents kept in memory, shared by the whole process.
package com.google.firebase.firestore;

public class FirebaseFirestore {
	private static final FirebaseFirestore instance = new FirebaseFirestore();

	public static FirebaseFirestore f() {
		return instance;
	}

	public void k(m_2 settings) {
	}

	public CollectionReference a(String collection) {
		return new CollectionReference(collection);
	}
}
