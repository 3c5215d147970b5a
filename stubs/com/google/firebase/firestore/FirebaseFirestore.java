// Stand-in for the Firestore client: documents kept in memory, shared by the whole process.
package com.google.firebase.firestore;

public class FirebaseFirestore {
	private static final FirebaseFirestore instance = new FirebaseFirestore();

	public static FirebaseFirestore getInstance() {
		return instance;
	}

	public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
	}

	public CollectionReference collection(String collection) {
		return new CollectionReference(collection);
	}
}
