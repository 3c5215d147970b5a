// Stand-in for a realtime database transaction: its handler and the result of one run.
package com.google.firebase.database;

public class h_2 {
	public interface b_2 {
		c_2 doTransaction(f_2 currentData);
		void onComplete(m2.b_2 error, boolean committed, a_2 currentData);
	}

	public static class c_2 {
		final boolean committed;
		final f_2 data;

		c_2(boolean committed, f_2 data) {
			this.committed = committed;
			this.data = data;
		}
	}

	// Commits data as the node's new value.
	public static c_2 b(f_2 data) {
		return new c_2(true, data);
	}

	// Leaves the node as it is.
	public static c_2 a() {
		return new c_2(false, null);
	}
}
