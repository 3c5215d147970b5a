// Stand-in for a realtime database snapshot: the key and a copy of the value of a node at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	// Maps for inner nodes, Long for whole numbers, Double for others, String, Boolean; null when absent.
	public Object getValue() {
		return value;
	}

	// The value as the given type; numbers are converted between Long, Integer and Double.
	public <T> T getValue(Class<T> type) {
		Object v = value;
		if (v instanceof Number) {
			Number n = (Number) v;
			if (type == Long.class) v = n.longValue();
			else if (type == Integer.class) v = n.intValue();
			else if (type == Double.class) v = n.doubleValue();
		}
		return type.cast(v);
	}

	// The children in key order.
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> list = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) list.add(new DataSnapshot((String) e.getKey(), e.getValue()));
		}
		return list;
	}

	public DataSnapshot child(String name) {
		return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
	}
}
