// Stand-in for the Firestore write options.
package com.google.firebase.firestore;

public class SetOptions {
	private static final SetOptions MERGE = new SetOptions(true);
	final boolean merge;

	private SetOptions(boolean merge) {
		this.merge = merge;
	}

	// Merge the written fields into the document.
	public static SetOptions merge() {
		return MERGE;
	}
}
