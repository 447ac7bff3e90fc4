package com.garterex.amanborimsdk.provider;

import android.database.Cursor;

import com.garterex.oa.util.DateUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Reads nullable column values; a missing column or SQL NULL gives null.
 */
final class ColumnReader {

	private ColumnReader() {
	}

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
			return value == null || value.length() == 0 ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Integer getInt(Cursor cursor, String column) {
		Long value = getLong(cursor, column);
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
}
