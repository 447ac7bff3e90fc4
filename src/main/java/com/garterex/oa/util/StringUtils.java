/*
 * Small string checks and transforms that accept null.
 */
package com.garterex.oa.util;

/**
 * String helpers for the bean converter.
 */
public class StringUtils {

	/** True for null, "" and strings of whitespace only. */
	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** The string with its first character in upper case; null and "" come back unchanged. */
	public static String capitalize(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		// Only the first character changes: "name" becomes "Name", and the rest stays as given.
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}
}
