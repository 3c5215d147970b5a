// Stand-in for the realtime database client: one small in-memory tree shared by the whole process,
// so that every client in the process meets the same data. Listener callbacks run on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
	// Whole-number keys come first in numeric order, the others follow as strings.
	static final Comparator<String> KEYS = (x, y) -> {
		boolean a = x.matches("0|[1-9]\\d{0,8}"), b = y.matches("0|[1-9]\\d{0,8}");
		if (a && b) return Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
		if (a != b) return a ? -1 : 1;
		return x.compareTo(y);
	};
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	private static final List<Listening> listenings = new ArrayList<>();
	private static long pushCount;
	private static Map<String, Object> root = new TreeMap<>(KEYS);

	private static class Listening {
		final String path;
		final Object listener;
		boolean active = true;
		Object last = new Object();
		Map<String, Object> lastChildren = new TreeMap<>(KEYS);
		Listening(String path, Object listener) { this.path = path; this.listener = listener; }
	}

	public static FirebaseDatabase getInstance() {
		return instance;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path(path));
	}

	static String path(String path) {
		StringBuilder sb = new StringBuilder();
		for (String s : path.split("/")) {
			if (s.isEmpty()) continue;
			if (sb.length() > 0) sb.append('/');
			sb.append(s);
		}
		return sb.toString();
	}

	static String key(String path) {
		return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	// A fresh copy in stored form: maps sorted by key without empty children, whole numbers as Long,
	// other numbers as Double, null for nothing.
	@SuppressWarnings("unchecked")
	static Object normalize(Object v) {
		if (v instanceof Map) {
			Map<String, Object> m = new TreeMap<>(KEYS);
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
				Object c = normalize(e.getValue());
				if (c != null) m.put(String.valueOf(e.getKey()), c);
			}
			return m.isEmpty() ? null : m;
		}
		if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
		}
		if (v instanceof Number) return ((Number) v).longValue();
		return v;
	}

	static synchronized Object read(String path) {
		// Always connected here, while the real .info/connected follows the link to the server and
		// can turn false.
		if (path.equals(".info/connected")) return Boolean.TRUE;
		Object node = root;
		for (String s : path.isEmpty() ? new String[0] : path.split("/")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
		}
		return normalize(node);
	}

	static synchronized void write(String path, Object value) {
		put(path, value);
		changed();
	}

	static synchronized void update(String path, Map<String, Object> values) {
		for (Map.Entry<String, Object> e : values.entrySet()) put(path(path + "/" + e.getKey()), e.getValue());
		changed();
	}

	@SuppressWarnings("unchecked")
	private static void put(String path, Object value) {
		value = normalize(value);
		if (path.isEmpty()) {
			root = value instanceof Map ? (Map<String, Object>) value : new TreeMap<>(KEYS);
			return;
		}
		Map<String, Object> m = put(root, path.split("/"), 0, value);
		root = m == null ? new TreeMap<>(KEYS) : m;
	}

	// Writes value below node and returns the node, or null when nothing is left in it.
	@SuppressWarnings("unchecked")
	private static Map<String, Object> put(Map<String, Object> node, String[] path, int i, Object value) {
		Map<String, Object> m = node == null ? new TreeMap<>(KEYS) : node;
		Object old = m.get(path[i]);
		Object child = i == path.length - 1 ? value
				: put(old instanceof Map ? (Map<String, Object>) old : null, path, i + 1, value);
		if (child == null) m.remove(path[i]);
		else m.put(path[i], child);
		return m.isEmpty() ? null : m;
	}

	static synchronized void transaction(String path, Transaction.Handler handler) {
		// The handler runs exactly once on the current value, while the real client may first run
		// it on cached or null data and rerun it.
		MutableData data = new MutableData(read(path));
		Transaction.Result result = handler.doTransaction(data);
		if (result.committed) write(path, result.data.getValue());
		DataSnapshot snapshot = new DataSnapshot(key(path), read(path));
		// The error passed to onComplete is always null here.
		new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, result.committed, snapshot));
	}

	static synchronized void listen(String path, Object listener) {
		Listening l = new Listening(path, listener);
		listenings.add(l);
		changed(l);
	}

	static synchronized void unlisten(String path, Object listener) {
		for (Iterator<Listening> it = listenings.iterator(); it.hasNext(); ) {
			Listening l = it.next();
			if (l.listener == listener && l.path.equals(path)) {
				l.active = false;
				it.remove();
			}
		}
	}

	private static void changed() {
		for (Listening l : listenings) changed(l);
	}

	// Compares the listened node with what its listener saw last and posts the differences.
	@SuppressWarnings("unchecked")
	private static void changed(Listening l) {
		Object now = read(l.path);
		if (l.listener instanceof ValueEventListener) {
			if (Objects.equals(now, l.last)) return;
			l.last = now;
			DataSnapshot snapshot = new DataSnapshot(key(l.path), now);
			post(l, () -> ((ValueEventListener) l.listener).onDataChange(snapshot));
			return;
		}
		ChildEventListener listener = (ChildEventListener) l.listener;
		Map<String, Object> old = l.lastChildren;
		Map<String, Object> children = now instanceof Map ? (Map<String, Object>) now : new TreeMap<>(KEYS);
		l.lastChildren = children;
		for (Map.Entry<String, Object> e : old.entrySet()) {
			if (children.containsKey(e.getKey())) continue;
			DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
			post(l, () -> listener.onChildRemoved(snapshot));
		}
		String previous = null;
		for (Map.Entry<String, Object> e : children.entrySet()) {
			DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
			String before = previous;
			previous = e.getKey();
			if (!old.containsKey(e.getKey())) post(l, () -> listener.onChildAdded(snapshot, before));
			else if (!old.get(e.getKey()).equals(e.getValue())) post(l, () -> listener.onChildChanged(snapshot, before));
		}
	}

	private static void post(Listening l, Runnable r) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (l.active) r.run();
		});
	}

	// A key made of the time and a counter, so that it sorts after the keys made before it.
	static synchronized String pushKey() {
		// Plain digits here, not the real 20-character push ids; within one process they still
		// sort in creation order.
		return String.format("%013d-%06d", System.currentTimeMillis(), ++pushCount);
	}
}
