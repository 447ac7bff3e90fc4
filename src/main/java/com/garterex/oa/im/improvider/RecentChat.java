/*
 * Maps one entry of the recent conversation list between Java fields and a row of the RecentChat
 * table. toContentValues writes the fields, with the date formatted by DateUtil. getRecentChat
 * reads one row back, and getRecentList loads all rows ordered by LAST_TIME, newest first. No save
 * method is defined here, so rows are inserted with toContentValues through the provider.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * One conversation of the recent chat list (table RecentChat): the latest message id, its time and
 * the unread count. The component id is stored in the column compId.
 */
@Entity(table = RecentChat.TABLE_NAME, uriIdentity = 33, fields = {"_id", RecentChat.MSG_OWN, RecentChat.MSG_ID,
		RecentChat.MSG_UNREAD_COUNT, RecentChat.LAST_TIME, RecentChat.COMP_ID, "userName"})
public class RecentChat {

	public static final String TABLE_NAME = "RecentChat";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MSG_OWN = "msgOwn";
	public static final String MSG_ID = "msgId";
	public static final String MSG_UNREAD_COUNT = "msgUnReadCount";
	public static final String LAST_TIME = "lastTime";
	public static final String COMP_ID = "compId";

	private String msgOwn;
	private String msgId;
	private int msgUnReadCount;
	private Date lastTime;
	// The field is named componentId but its column is compId, so both toContentValues and
	// getRecentChat go through COMP_ID.
	private String componentId;

	public String getMsgOwn() {
		return msgOwn;
	}

	public void setMsgOwn(String msgOwn) {
		this.msgOwn = msgOwn;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getMsgUnReadCount() {
		return msgUnReadCount;
	}

	public void setMsgUnReadCount(int msgUnReadCount) {
		this.msgUnReadCount = msgUnReadCount;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MSG_OWN, msgOwn);
		values.put(MSG_ID, msgId);
		values.put(MSG_UNREAD_COUNT, msgUnReadCount);
		// The date is stored as text from DateUtil.dateToString. The DESC sort in getRecentList
		// compares these stored values.
		values.put(LAST_TIME, lastTime == null ? null : DateUtil.dateToString(lastTime));
		values.put(COMP_ID, componentId);
		return values;
	}

	/**
	 * Reads the conversation in the cursor's current row.
	 */
	public static RecentChat getRecentChat(Cursor cursor) {
		RecentChat recentChat = new RecentChat();
		recentChat.setMsgOwn(CursorUtil.getString(cursor, MSG_OWN));
		recentChat.setMsgId(CursorUtil.getString(cursor, MSG_ID));
		// A missing, null or non-numeric count reads as 0.
		recentChat.setMsgUnReadCount(CursorUtil.getInt(cursor, MSG_UNREAD_COUNT, 0));
		String time = CursorUtil.getString(cursor, LAST_TIME);
		// A null column gives a null date rather than a parse attempt.
		recentChat.setLastTime(time == null ? null : DateUtil.stringToDate(time));
		recentChat.setComponentId(CursorUtil.getString(cursor, COMP_ID));
		return recentChat;
	}

	/**
	 * All conversations, newest first.
	 */
	public static ArrayList<RecentChat> getRecentList(Context context) {
		ArrayList<RecentChat> list = new ArrayList<RecentChat>();
		Cursor cursor = null;
		try {
			// Sorted by LAST_TIME descending with no selection, so every stored conversation is
			// returned.
			cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, LAST_TIME + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				list.add(getRecentChat(cursor));
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return list;
	}
}
