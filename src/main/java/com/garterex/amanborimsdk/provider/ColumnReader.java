/*
 * Static helpers that turn cursor columns into nullable Java values, read whole cursors, and
 * insert rows for the cached entities. getString is the base: index() maps both an absent column
 * and SQL NULL to -1. getLong, getInt, getDate and getDecimal parse the text that getString
 * returns, so missing, blank or unparsable data comes back as null rather than as an exception or
 * a zero.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads nullable column values (a missing column or SQL NULL gives null) and whole rows, and inserts
 * rows, for the cached entities of this package.
 */
final class ColumnReader {

	private ColumnReader() {
	}

	/**
	 * A column the cursor lacks (getColumnIndex is negative) and a NULL value both give -1, so
	 * callers check a single sign.
	 */
	private static int index(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 && !cursor.isNull(index) ? index : -1;
	}

	static String getString(Cursor cursor, String column) {
		int index = index(cursor, column);
		return index < 0 ? null : cursor.getString(index);
	}

	static Long getLong(Cursor cursor, String column) {
		String value = getString(cursor, column);
		try {
			// Parsing the text instead of calling cursor.getLong lets a malformed value become
			// null instead of 0; e.g. " 42 " is trimmed to 42, and "abc" gives null.
			return value == null || value.length() == 0 ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Integer getInt(Cursor cursor, String column) {
		Long value = getLong(cursor, column);
		// intValue narrows without a range check, so a value outside the int range wraps; e.g.
		// 4294967297 becomes 1.
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	static Date getDate(Cursor cursor, String column) {
		String value = getString(cursor, column);
		return value == null ? null : DateUtil.stringToDate(value);
	}

	static BigDecimal getDecimal(Cursor cursor, String column) {
		String value = getString(cursor, column);
		try {
			return value == null || value.length() == 0 ? null : new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Reads one row of a cursor into an entity. */
	interface RowReader<T> {
		T read(Cursor cursor);
	}

	/**
	 * All rows of the cursor, which is closed afterwards; empty for a null cursor.
	 */
	static <T> ArrayList<T> readAll(Cursor cursor, RowReader<T> reader) {
		ArrayList<T> list = new ArrayList<T>();
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(reader.read(cursor));
			}
		} finally {
			// The cursor is closed even when a RowReader throws, so the caller hands it over and
			// must not use it afterwards.
			cursor.close();
		}
		return list;
	}

	/**
	 * Inserts the row into the table's URI; null when the insert fails (logged).
	 */
	static Uri insert(Context context, Uri uri, ContentValues values, String table) {
		try {
			// Any exception from the provider is caught and logged under the tag RIM_log, so a
			// failed save reaches the caller only as a null result.
			return context.getContentResolver().insert(uri, values);
		} catch (Exception e) {
			Log.d("RIM_log", "save " + table + " failed", e);
			return null;
		}
	}
}
