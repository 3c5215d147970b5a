// Stand-in for a realtime database transaction: its handler and the result of one run.
package com.google.firebase.database;

public class Transaction {
	public interface Handler {
		Result doTransaction(MutableData currentData);
		void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
	}

	public static class Result {
		final boolean committed;
		final MutableData data;

		Result(boolean committed, MutableData data) {
			this.committed = committed;
			this.data = data;
		}
	}

	// Commits data as the node's new value.
	public static Result success(MutableData data) {
		return new Result(true, data);
	}

	// Leaves the node as it is.
	public static Result abort() {
		return new Result(false, null);
	}
}
