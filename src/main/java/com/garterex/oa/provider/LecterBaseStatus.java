/*
 * Maps rows of the LecterBaseStatus table, reached through a content provider URI, to a small bean
 * and back. save turns a bean into ContentValues and inserts it through the content resolver.
 * getBaseStatus reads every row into a list of maps keyed by column name.
 */
package com.garterex.oa.provider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.util.ArrayList;
import java.util.HashMap;

@Entity(uriIdentity = 22, table = "LecterBaseStatus", fields = { "_id", "id", "name", "userName" })
public class LecterBaseStatus {
	public static final String TABLE_NAME = "LecterBaseStatus";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
	public static final String[] PROJECTION = { "_id", ID, NAME,
			"userName" };
	private Long id;
	private String name;

	public LecterBaseStatus() {
	}

	public LecterBaseStatus(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Returns null when the context is null or the insert throws, because the exception is
	// swallowed. toContentValues writes only id and name, so this class never supplies _id or
	// userName.
	public Uri save(Context mContext) {
		if (mContext == null)
			return null;
		ContentValues values = toContentValues();
		Uri uri = null;
		try {
			uri = mContext.getContentResolver().insert(CONTENT_URI, values);
		} catch (Exception e) {
		}
		return uri;
	}

	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID, id);
		values.put(NAME, name);
		return values;
	}

	// A null cursor yields an empty list. If a column is missing, getColumnIndex returns -1 and
	// the read throws. The catch prints the error and returns the rows collected so far, and the
	// finally block still closes the cursor.
	public static ArrayList<HashMap<String, Object>> getBaseStatus(
			Activity activity) {
		ArrayList<HashMap<String, Object>> statuslist = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		cursor = activity.getContentResolver().query(CONTENT_URI, null, null,
				null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(ID,
							cursor.getLong(cursor.getColumnIndex(ID)));
					map.put(NAME, cursor
							.getString(cursor.getColumnIndex(NAME)));
					statuslist.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return statuslist;
	}

	@Override
	public String toString() {
		return "LecterBaseStatus [id=" + id + ", name=" + name + "]";
	}

}
