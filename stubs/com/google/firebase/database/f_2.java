// Stand-in for the mutable data handed to a realtime database transaction.
package com.google.firebase.database;

public class f_2 {
	private Object value;

	f_2(Object value) {
		this.value = value;
	}

	public Object b() {
		return value;
	}

	public void c(Object value) {
		this.value = c_2.normalize(value);
	}
}
