/*
 * Maps a chat group between Java fields and a row of the MyGroup table behind the content provider
 * at CONTENT_URI. toContentValues turns the fields into column values, which save inserts.
 * getGroupFromCursor reads a row back, and CursorUtil supplies defaults for missing or null
 * columns. The column constants serve both directions, so a renamed column must change here and in
 * the @Entity field list. The _id and userName columns listed in @Entity are never written or read
 * by this class.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;

/**
 * A chat group the user belongs to (table MyGroup). Groups sort by name.
 */
@Entity(table = MyGroup.TABLE_NAME, uriIdentity = 34, fields = {"_id", MyGroup.NAME, MyGroup.GROUP_ID, MyGroup.TYPE,
		MyGroup.ADMIN_ID, MyGroup.ADMIN_NAME, MyGroup.REMARK, MyGroup.CREATE_DATE, MyGroup.AVAILABLE, MyGroup.GROUP_SIZE, "userName"})
public class MyGroup implements Serializable, Comparable<MyGroup> {

	// Fixed version for Java serialization; changing the fields incompatibly while keeping it can
	// break reading groups serialized earlier.
	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "MyGroup";
	// Provider authority plus table name; every entity class here builds its URI the same way.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String NAME = "name";
	public static final String GROUP_ID = "groupId";
	public static final String TYPE = "type";
	public static final String ADMIN_ID = "adminId";
	public static final String ADMIN_NAME = "adminName";
	public static final String REMARK = "remark";
	public static final String CREATE_DATE = "createDate";
	public static final String AVAILABLE = "available";
	public static final String GROUP_SIZE = "groupSize";

	private String name;
	private String groupId;
	/** a GroupChatEnum name */
	private String type;
	private String adminId;
	private String adminName;
	private String remark;
	private String createDate;
	/** false once the user has left the group or the server no longer lists it */
	private boolean available;
	private int groupSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// Writes every mapped column except _id and userName, so a row inserted through save gets
		// those from elsewhere or leaves them empty.
		values.put(NAME, name);
		values.put(GROUP_ID, groupId);
		values.put(TYPE, type);
		values.put(ADMIN_ID, adminId);
		values.put(ADMIN_NAME, adminName);
		values.put(REMARK, remark);
		values.put(CREATE_DATE, createDate);
		// Stored as a boolean value; getGroupFromCursor reads it back through
		// CursorUtil.getBoolean, which accepts "1" or "true".
		values.put(AVAILABLE, available);
		values.put(GROUP_SIZE, groupSize);
		return values;
	}

	/**
	 * Inserts the group as a new row.
	 */
	public Uri save(Context context) {
		// Each call adds a new row, so saving the same groupId twice yields two rows.
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}

	/**
	 * Reads the group in the cursor's current row.
	 */
	public static MyGroup getGroupFromCursor(Cursor cursor) {
		MyGroup group = new MyGroup();
		group.setName(CursorUtil.getString(cursor, NAME));
		group.setGroupId(CursorUtil.getString(cursor, GROUP_ID));
		group.setType(CursorUtil.getString(cursor, TYPE));
		group.setAdminId(CursorUtil.getString(cursor, ADMIN_ID));
		group.setAdminName(CursorUtil.getString(cursor, ADMIN_NAME));
		group.setRemark(CursorUtil.getString(cursor, REMARK));
		group.setCreateDate(CursorUtil.getString(cursor, CREATE_DATE));
		group.setAvailable(CursorUtil.getBoolean(cursor, AVAILABLE));
		// A missing, null or non-numeric size becomes 0.
		group.setGroupSize(CursorUtil.getInt(cursor, GROUP_SIZE, 0));
		return group;
	}

	@Override
	public int compareTo(MyGroup another) {
		// A null name counts as the empty string, so nameless groups sort first. String.compareTo
		// goes by char value and is case-sensitive, so "Zoo" sorts before "apple".
		String mine = name == null ? "" : name;
		String other = another.name == null ? "" : another.name;
		return mine.compareTo(other);
	}
}
