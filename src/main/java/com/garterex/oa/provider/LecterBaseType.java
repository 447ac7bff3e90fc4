/*
 * Models a named base type record with an id and a name, stored in the LecterBaseType table of the
 * app's content provider. save turns the object into ContentValues and inserts them through the
 * caller's ContentResolver. getBaseType reads every row of that table back as a list of maps keyed
 * "id" and "name", for callers that bind rows to list views.
 */
package com.garterex.oa.provider;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.garterex.oa.im.improvider.Entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The entity column list, like PROJECTION, includes "userName", but this class has no field for
 * it, so save never writes that column.
 */
@Entity(fields = { BaseColumns._ID, LecterBaseType.ID, LecterBaseType.NAME, "userName" }, table = LecterBaseType.TABLE_NAME, uriIdentity = 20)
public class LecterBaseType {

	public static final String TABLE_NAME = "LecterBaseType";

	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String ID = "id";
	public static final String NAME = "name";

	public static final String[] PROJECTION = new String[] { BaseColumns._ID, ID, NAME //
			, "userName", //
	};

	private Long id;
	private String name;

	public LecterBaseType() {
	}

	public LecterBaseType(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	// Returns the row URI from the provider, or null when context is null or the insert throws.
	// Only id and name are written, and a null id is put as a null value.
	public Uri save(Context context) {

		if (context == null)
			return null;

		ContentValues cv = toContentValues();

		Uri result = null;

		try {
			result = context.getContentResolver().insert(CONTENT_URI, cv);
		} catch (Exception e) {
			result = null;
		}

		return result;

	}

	private ContentValues toContentValues() {

		ContentValues cv = new ContentValues();

		cv.put(ID, id);
		cv.put(NAME, name);
		return cv;
	}

	// Queries with a null projection and no selection, so every row and column comes back. If
	// reading fails partway, the rows read so far are still returned, and the cursor is closed in
	// finally in every case.
	public static ArrayList<HashMap<String, Object>> getBaseType(Activity activity) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = activity.getContentResolver().query(CONTENT_URI, null, null, null, null);

		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {

					HashMap<String, Object> map = new HashMap<String, Object>();

					// The id is stored in the map as a boxed Long under "id", not as a String.
					long id2 = cursor.getLong(cursor.getColumnIndex(ID));
					String name = cursor.getString(cursor.getColumnIndex(NAME));

					map.put("id", id2);
					map.put("name", name);

					data.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return data;
	}

	@Override
	public String toString() {
		return "LecterBaseType [id=" + id + ", name=" + name + "]";
	}

}
