/*
 * Entity for a row of the provider's department table. It holds an int id, a name and an int
 * parent id, and save writes all three through the context's ContentResolver.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 
 * 新增部门信息实体
 */
public class Department {

	public static final String TABLE_NAME = "department";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
	/**
	 * Three columns, with the id stored under the name _id.
	 */
	public static final String[] PROJECTION = { Department.ID, Department.NAME, Department.PARENT_ID };

	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String PARENT_ID = "parent_id";
	
	/**
	 * Both int ids are 0 after the no-argument constructor until they are set.
	 */
	private int _id;
	private String name;
	private int parentId;
	
	public Department() {
		super();
	}

	public Department(int _id, String name, int parentId) {
		super();
		this._id = _id;
		this.name = name;
		this.parentId = parentId;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	/************************* DBHelper *************************/
	/**
	 * 保存新建的部门
	 * 
	 * @param mContext
	 * @return
	 */
	public Uri save(Context mContext) {
		// A null context, or any exception while building or inserting the values, yields null;
		// the exception itself is discarded.
		if (mContext == null) {
			return null;
		}
		Uri uri = null;
		try {
			ContentValues values = toContentValues();
			uri = mContext.getContentResolver().insert(CONTENT_URI, values);
		}catch(Exception e) {}

		return uri;
	}
	
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// Unlike the other entities' conversions, this one writes the id, so the row's _id is the
		// value held here, 0 if it was never set.
		values.put(ID, _id);
		values.put(NAME, name);
		values.put(PARENT_ID, parentId);

		return values;
	}

	@Override
	public String toString() {
		return "Department [_id=" + _id + ", name=" + name + ", parentId=" + parentId + "]";
	}

}
