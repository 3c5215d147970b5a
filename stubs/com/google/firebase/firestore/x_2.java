// Stand-in for the Firestore write options.
package com.google.firebase.firestore;

public class x_2 {
	private static final x_2 MERGE = new x_2(true);
	final boolean merge;

	private x_2(boolean merge) {
		this.merge = merge;
	}

	// Merge the written fields into the document.
	public static x_2 c() {
		return MERGE;
	}
}
