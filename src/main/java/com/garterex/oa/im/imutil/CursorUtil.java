/*
 * Static helpers shared by the entity classes: getWhere builds plain-text selections, and the
 * getters read a column of the current row with fallbacks for missing columns, SQL NULL and bad
 * text. close tolerates null and already closed cursors, so callers can call it in finally blocks
 * without checks.
 */
package com.garterex.oa.im.imutil;

import android.database.Cursor;

/**
 * Helpers for content-provider selections and cursors.
 */
public class CursorUtil {

	/**
	 * Builds the selection {@code column = 'value'}, with quotes in the value doubled; a null value
	 * gives {@code column IS NULL}.
	 */
	public static String getWhere(String column, String value) {
		if (value == null) {
			return column + " IS NULL";
		}
		// Example: getWhere("sessionId", "ab'c") gives sessionId = 'ab''c'.
		return column + " = '" + value.replace("'", "''") + "'";
	}

	/**
	 * Closes the cursor if it is open; null is ignored.
	 */
	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Text of the column in the current row, or null when the cursor has no such column.
	 */
	public static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// getColumnIndex returns -1 for an unknown column; both that and SQL NULL give null.
		if (index < 0 || cursor.isNull(index)) {
			return null;
		}
		return cursor.getString(index);
	}

	/**
	 * Integer value of the column, or the default when the column is missing, null or not a
	 * number.
	 */
	public static int getInt(Cursor cursor, String column, int defaultValue) {
		String value = getString(cursor, column);
		if (value == null) {
			return defaultValue;
		}
		try {
			// Text is trimmed first, so " 12 " gives 12, while "12.5" or values beyond int range
			// give the default.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Long value of the column, or the default when the column is missing, null or not a number.
	 */
	public static long getLong(Cursor cursor, String column, long defaultValue) {
		String value = getString(cursor, column);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Boolean stored as 1/0 (or "true"/"false") in the column; false when missing.
	 */
	public static boolean getBoolean(Cursor cursor, String column) {
		String value = getString(cursor, column);
		if (value == null) {
			return false;
		}
		value = value.trim();
		// Only "1" and any-case "true" count as true; "0", "yes" or "2" read as false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * Blob of the column, or null when the column is missing or null.
	 */
	public static byte[] getBlob(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return null;
		}
		return cursor.getBlob(index);
	}
}
