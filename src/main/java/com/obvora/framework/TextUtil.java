package com.obvora.framework;

public class TextUtil {
	/**
	 * Returns s when it has at most n characters; otherwise its first n - 3 characters followed
	 * by "...", so the result is n characters long.
	 */
	public static String shorten(String s, int n) {
		if (s == null || s.length() <= n) return s;
		return s.substring(0, Math.max(0, n - 3)) + "...";
	}
}
