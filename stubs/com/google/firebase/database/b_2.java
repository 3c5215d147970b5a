// Stand-in for a realtime database reference: a path into the shared in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class b_2 {
	private final String path;

	b_2(String path) {
		this.path = path;
	}

	// Child reference; "a/b" goes down two levels.
	public b_2 k(String child) {
		return new b_2(c_2.path(path + "/" + child));
	}

	// New child reference with a fresh time-ordered unique key.
	public b_2 n() {
		return k(c_2.pushKey());
	}

	public String l() {
		return c_2.key(path);
	}

	public Task<Void> o() {
		return r(null);
	}

	// Sets this node to value (null removes it).
	public Task<Void> r(Object value) {
		c_2.write(path, value);
		return new Task<>(null, null);
	}

	// Writes each entry below this node, leaving the other children as they are.
	public Task<Void> t(Map<String, Object> values) {
		c_2.update(path, values);
		return new Task<>(null, null);
	}

	public Task<a_2> d() {
		return new Task<>(new a_2(l(), c_2.read(path)), null);
	}

	public m2.h_2 c(m2.h_2 listener) {
		c_2.listen(path, listener);
		return listener;
	}

	public void i(m2.h_2 listener) {
		c_2.unlisten(path, listener);
	}

	public m2.a_2 a(m2.a_2 listener) {
		c_2.listen(path, listener);
		return listener;
	}

	public void h(m2.a_2 listener) {
		c_2.unlisten(path, listener);
	}

	public void p(h_2.b_2 handler) {
		c_2.transaction(path, handler);
	}
}
