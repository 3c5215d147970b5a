// Stand-in for the Firestore client settings and their builder.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
	private FirebaseFirestoreSettings() {
	}

	public static class Builder {
		public FirebaseFirestoreSettings build() {
			return new FirebaseFirestoreSettings();
		}
	}
}
