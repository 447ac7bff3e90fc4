package com.garterex.oa.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Content provider of the IM/OA tables (authority com.garterex.oa.provider.OaProviders). A URI
 * names its table in the first path segment (content://com.garterex.oa.provider.OaProviders/ImMessage),
 * optionally followed by a row id. Selections and sort orders are passed to SQLite as given, so a
 * sort order may end with a LIMIT clause. The tables live in rightIM.db, created from the scripts
 * in ImSql (createsq, then every createsqNtoM step up to {@link #DATABASE_VERSION}).
 */
public class OaProviders extends ContentProvider {

	public static final String AUTHORITY = "com.garterex.oa.provider.OaProviders";

	private static final String DATABASE_NAME = "rightIM.db";
	/**
	 * Raising this to N makes upgrades run createsq21to22 up to the step into N, so each of those
	 * scripts has to exist.
	 */
	private static final int DATABASE_VERSION = 21;
	/** version of the createsq base script; the first step script is createsq2to3 */
	private static final int BASE_VERSION = 2;

	private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	/**
	 * Column filled in by insert when the caller leaves it out.
	 */
	private static final String USER_NAME = "userName";

	private DatabaseHelper helper;

	/** table name to its columns, filled on first use of a table */
	private final Map<String, Set<String>> columns = new HashMap<String, Set<String>>();

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			ServiceSql.newInstance().executeSql(db, "createsq");
			// A fresh database runs the base script, then the 19 steps from createsq2to3 to
			// createsq20to21.
			upgrade(db, BASE_VERSION, DATABASE_VERSION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Versions below 2 start at 2; upgrading 5 to 21 runs createsq5to6 through
			// createsq20to21.
			upgrade(db, Math.max(oldVersion, BASE_VERSION), newVersion);
		}

		private void upgrade(SQLiteDatabase db, int from, int to) {
			// Runs to minus from scripts, and none when the two are equal.
			for (int version = from; version < to; version++) {
				ServiceSql.newInstance().executeSql(db, "createsq" + version + "to" + (version + 1));
			}
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The table named by the URI; throws for a URI of another authority or a table that does not
	 * exist.
	 */
	private String table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		// The checks run before any SQL: authority, a non-empty path, then the name pattern.
		if (!AUTHORITY.equals(uri.getAuthority()) || segments.isEmpty() || !TABLE_NAME.matcher(segments.get(0)).matches()) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String table = segments.get(0);
		if (columnsOf(table).isEmpty()) {
			throw new IllegalArgumentException("Unknown table " + table);
		}
		return table;
	}

	/**
	 * Synchronized because the cache is a plain HashMap, and provider calls can come in on several
	 * threads.
	 */
	private synchronized Set<String> columnsOf(String table) {
		Set<String> set = columns.get(table);
		if (set == null) {
			set = new HashSet<String>();
			Cursor cursor = helper.getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				int nameIndex = cursor.getColumnIndex("name");
				while (cursor.moveToNext()) {
					set.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			// Empty results are not cached, so an unknown name is checked again on each call and a
			// table created later is found.
			if (!set.isEmpty()) {
				columns.put(table, set);
			}
		}
		return set;
	}

	/**
	 * Adds "_id = &lt;id&gt;" to the selection when the URI ends with a row id.
	 */
	private static String withRowId(Uri uri, String selection) {
		List<String> segments = uri.getPathSegments();
		// Only the second segment is read; any further segments are ignored.
		if (segments.size() < 2) {
			return selection;
		}
		// A non-numeric second segment makes parseLong throw NumberFormatException out to the
		// caller.
		long id = Long.parseLong(segments.get(1));
		String byId = "_id = " + id;
		// ".../ImMessage/7" with "a = 1 OR b = 2" gives "_id = 7 AND (a = 1 OR b = 2)"; the
		// parentheses keep the OR inside the id filter.
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		Cursor cursor = helper.getReadableDatabase().query(table, projection, withRowId(uri, selection), selectionArgs, null, null,
				TextUtils.isEmpty(sortOrder) ? null : sortOrder);
		if (getContext() != null) {
			// Lets the cursor hear notifyChange calls on this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String table = table(uri);
		// ".../ImSign/3" gives "vnd.android.cursor.item/vnd.<authority>.ImSign", and ".../ImSign"
		// gives the ".dir" form.
		return (uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/vnd." : "vnd.android.cursor.dir/vnd.") + AUTHORITY + "."
				+ table;
	}

	/**
	 * Inserts the row; a table with a userName column gets the signed-in user there when the
	 * values leave it out.
	 *
	 * @return the URI of the new row, or null when the insert failed
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		long id = insert(helper.getWritableDatabase(), table, values);
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		// The new row's URI is built from the table name, so a row-id suffix on the caller's URI
		// is dropped.
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
	}

	private long insert(SQLiteDatabase db, String table, ContentValues values) {
		// Works on a copy so the caller's values stay unchanged; null becomes an empty row.
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		// A userName the caller supplies, even a null one, is kept, since only a missing key is
		// filled.
		if (!row.containsKey(USER_NAME) && columnsOf(table).contains(USER_NAME)) {
			row.put(USER_NAME, currentUser());
		}
		return db.insert(table, null, row);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String table = table(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				// A row whose insert returns -1 is skipped without ending the batch; only
				// successful rows count.
				if (insert(db, table, row) >= 0) {
					count++;
				}
			}
			// The whole batch commits as one transaction, and observers are told once.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		int count = helper.getWritableDatabase().delete(table, withRowId(uri, selection), selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		// Empty values return 0 before the database is opened.
		if (values == null || values.size() == 0) {
			return 0;
		}
		int count = helper.getWritableDatabase().update(table, values, withRowId(uri, selection), selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	private String currentUser() {
		Context context = getContext();
		if (context == null) {
			return "";
		}
		// The user id comes from preferences "savepass" under key "uuid", and is empty when
		// absent.
		return context.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", "");
	}

	private void notifyChange(Uri uri) {
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
