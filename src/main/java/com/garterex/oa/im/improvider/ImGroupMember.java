/*
 * Maps one group membership between a bean and a content-provider row. Setters fill the fields,
 * toContentValues turns them into column values keyed by the column constants, and save inserts
 * those values through the context's content resolver. The same constants are named in the Entity
 * annotation, so renaming a column means changing the constant once.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Membership of a user in a chat group (table ImGroupMember). Removed members keep their row
 * with available = false.
 */
@Entity(table = ImGroupMember.TABLE_NAME, uriIdentity = 35, fields = {"_id", ImGroupMember.GROUP_ID, ImGroupMember.MEMBER_ID,
		ImGroupMember.GROUP_REMARK, ImGroupMember.NICK_NAME, ImGroupMember.AVAILABLE, "userName"})
public class ImGroupMember {

	public static final String TABLE_NAME = "ImGroupMember";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String GROUP_ID = "groupId";
	public static final String MEMBER_ID = "memberId";
	public static final String GROUP_REMARK = "groupRemark";
	public static final String NICK_NAME = "nickName";
	public static final String AVAILABLE = "available";

	private String groupId;
	private String memberId;
	/** name of the member inside this group */
	private String groupRemark;
	private String nickName;
	private boolean available;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getGroupRemark() {
		return groupRemark;
	}

	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	// Writes the five membership columns only; _id and userName are not put, so this insert does
	// not set them. available goes in as a Boolean value.
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(GROUP_ID, groupId);
		values.put(MEMBER_ID, memberId);
		values.put(GROUP_REMARK, groupRemark);
		values.put(NICK_NAME, nickName);
		values.put(AVAILABLE, available);
		return values;
	}

	/**
	 * Inserts the membership as a new row.
	 */
	public Uri save(Context context) {
		// Calls insert only, never update, so nothing here changes a row that already exists, such
		// as clearing available for a removed member. The resolver's returned row URI is passed
		// straight back.
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}
}
