// Stand-in for a Firestore collection reference.
package com.google.firebase.firestore;

public class CollectionReference {
	private final String name;

	CollectionReference(String name) {
		this.name = name;
	}

	public DocumentReference document(String document) {
		return new DocumentReference(name + "/" + document);
	}
}
