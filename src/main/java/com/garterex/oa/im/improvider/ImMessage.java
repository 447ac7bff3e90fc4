/*
 * Maps one chat message between a bean and a content-provider row. toContentValues and save write
 * a message, getImMessage reads the cursor's current row back into a bean, and getMessageById and
 * getMessageList run the queries, closing their cursors through CursorUtil. The column constants
 * are shared by the Entity annotation, the writer and the reader, so a column is renamed in one
 * place. The time is the only field that is converted, to text on write and back to a Date on
 * read, both through DateUtil.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One chat message as shown in the chat and recent lists (table ImMessage). The raw protocol
 * message is kept next to it in MessageBlob under the same msgId.
 */
@Entity(table = ImMessage.TABLE_NAME, uriIdentity = 31, fields = {"_id", ImMessage.MSG_ID, ImMessage.MSG_FROM_COMPONENT_ID,
		ImMessage.MSG_TYPE, ImMessage.MSG_BUSINESS_TYPE, ImMessage.MSG_OWN, ImMessage.MSG_FROM_ID, ImMessage.MSG_SENDER_ID,
		ImMessage.MSG_TO_ID, ImMessage.MSG_BODY, ImMessage.MSG_TIME, ImMessage.IS_MSG_RECEIVER, ImMessage.MSG_SEND_STATUS, "userName"})
public class ImMessage implements Serializable {

	// Fixed version id of the Serializable form; changing the fields must keep old serialised
	// streams readable or deserialising them fails.
	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "ImMessage";
	// Provider authority plus table name, the same pattern every table of this package uses.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MSG_ID = "msgId";
	public static final String MSG_FROM_COMPONENT_ID = "msgFromComponentId";
	public static final String MSG_TYPE = "msgType";
	public static final String MSG_BUSINESS_TYPE = "msgBusinessType";
	public static final String MSG_OWN = "msgOwn";
	public static final String MSG_FROM_ID = "msgFromId";
	public static final String MSG_SENDER_ID = "msgSenderId";
	public static final String MSG_TO_ID = "msgToId";
	public static final String MSG_BODY = "msgBody";
	public static final String MSG_TIME = "msgTime";
	public static final String IS_MSG_RECEIVER = "isMsgReceiver";
	public static final String MSG_SEND_STATUS = "msgSendStatus";

	private String msgId;
	/** component of the chat partner: "" for a user, "groupchat.&lt;domain&gt;", "cus-svc...", ... */
	private String msgFromComponentId;
	/** 0 single, 1 group or service, 2 system */
	private int msgType;
	/** 0 text, 1/2 location, 30 link, 31 file */
	private int msgBusinessType;
	/** id of the conversation the message belongs to (peer IM number or group id) */
	private String msgOwn;
	private String msgFromId;
	/** user who wrote the message in a group chat */
	private String msgSenderId;
	private String msgToId;
	private String msgBody;
	// Kept as a Date here but stored as text through DateUtil, so the precision kept in the
	// database is whatever DateUtil's format holds.
	private Date msgTime;
	/** true for a received message, false for one this user sent */
	private boolean msgReceiver;
	/** a MessageSendStatusEnum name */
	private String msgSendStatus;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgFromComponentId() {
		return msgFromComponentId;
	}

	public void setMsgFromComponentId(String msgFromComponentId) {
		this.msgFromComponentId = msgFromComponentId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgBusinessType() {
		return msgBusinessType;
	}

	public void setMsgBusinessType(int msgBusinessType) {
		this.msgBusinessType = msgBusinessType;
	}

	public String getMsgOwn() {
		return msgOwn;
	}

	public void setMsgOwn(String msgOwn) {
		this.msgOwn = msgOwn;
	}

	public String getMsgFromId() {
		return msgFromId;
	}

	public void setMsgFromId(String msgFromId) {
		this.msgFromId = msgFromId;
	}

	public String getMsgSenderId() {
		return msgSenderId;
	}

	public void setMsgSenderId(String msgSenderId) {
		this.msgSenderId = msgSenderId;
	}

	public String getMsgToId() {
		return msgToId;
	}

	public void setMsgToId(String msgToId) {
		this.msgToId = msgToId;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isMsgReceiver() {
		return msgReceiver;
	}

	public void setMsgReceiver(boolean msgReceiver) {
		this.msgReceiver = msgReceiver;
	}

	public String getMsgSendStatus() {
		return msgSendStatus;
	}

	public void setMsgSendStatus(String msgSendStatus) {
		this.msgSendStatus = msgSendStatus;
	}

	// Puts every declared column except _id and userName; msgReceiver goes in as a Boolean and is
	// read back with CursorUtil.getBoolean.
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MSG_ID, msgId);
		values.put(MSG_FROM_COMPONENT_ID, msgFromComponentId);
		values.put(MSG_TYPE, msgType);
		values.put(MSG_BUSINESS_TYPE, msgBusinessType);
		values.put(MSG_OWN, msgOwn);
		values.put(MSG_FROM_ID, msgFromId);
		values.put(MSG_SENDER_ID, msgSenderId);
		values.put(MSG_TO_ID, msgToId);
		values.put(MSG_BODY, msgBody);
		// A null time is stored as null rather than passed to DateUtil, and getImMessage mirrors
		// this on read.
		values.put(MSG_TIME, msgTime == null ? null : DateUtil.dateToString(msgTime));
		values.put(IS_MSG_RECEIVER, msgReceiver);
		values.put(MSG_SEND_STATUS, msgSendStatus);
		return values;
	}

	/**
	 * Inserts the message as a new row.
	 *
	 * @return the row URI, or null when the insert failed
	 */
	public Uri save(Context context) {
		// No lookup by msgId happens first, so a message that may arrive twice has to be checked
		// with getMessageById before it is saved.
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}

	/**
	 * Reads the message in the cursor's current row.
	 */
	public static ImMessage getImMessage(Cursor cursor) {
		// Does not move the cursor; the caller positions it first, as getMessageById does with
		// moveToFirst and getMessageList with moveToNext.
		ImMessage message = new ImMessage();
		message.setMsgId(CursorUtil.getString(cursor, MSG_ID));
		message.setMsgFromComponentId(CursorUtil.getString(cursor, MSG_FROM_COMPONENT_ID));
		// 0 is passed as the fallback for both numeric columns, which by the field comments means
		// single chat and text.
		message.setMsgType(CursorUtil.getInt(cursor, MSG_TYPE, 0));
		message.setMsgBusinessType(CursorUtil.getInt(cursor, MSG_BUSINESS_TYPE, 0));
		message.setMsgOwn(CursorUtil.getString(cursor, MSG_OWN));
		message.setMsgFromId(CursorUtil.getString(cursor, MSG_FROM_ID));
		message.setMsgSenderId(CursorUtil.getString(cursor, MSG_SENDER_ID));
		message.setMsgToId(CursorUtil.getString(cursor, MSG_TO_ID));
		message.setMsgBody(CursorUtil.getString(cursor, MSG_BODY));
		String time = CursorUtil.getString(cursor, MSG_TIME);
		// A null stored time stays null instead of being parsed.
		message.setMsgTime(time == null ? null : DateUtil.stringToDate(time));
		message.setMsgReceiver(CursorUtil.getBoolean(cursor, IS_MSG_RECEIVER));
		message.setMsgSendStatus(CursorUtil.getString(cursor, MSG_SEND_STATUS));
		return message;
	}

	/**
	 * @return the message with this id, or null when there is none
	 */
	public static ImMessage getMessageById(Context context, String msgId) {
		Cursor cursor = null;
		try {
			// msgId is bound as a selection argument, so the id needs no quoting; the null
			// projection asks for all columns.
			cursor = context.getContentResolver().query(CONTENT_URI, null, MSG_ID + " = ?", new String[]{msgId}, null);
			// Only the first match is read; other rows sharing the same msgId are ignored.
			if (cursor != null && cursor.moveToFirst()) {
				return getImMessage(cursor);
			}
			return null;
		} finally {
			// Runs on every path, including both returns and an exception while reading, so the
			// cursor is always handed to CursorUtil.close.
			CursorUtil.close(cursor);
		}
	}

	/**
	 * Messages matching the selection, in the given order (which may end with a LIMIT clause).
	 */
	public static List<ImMessage> getMessageList(Context context, String where, String sortOrder) {
		List<ImMessage> messages = new ArrayList<ImMessage>();
		Cursor cursor = null;
		try {
			// where goes in raw with no selection arguments, so callers quote values themselves;
			// sortOrder is passed through unchanged, e.g. "_id DESC LIMIT 20" for the newest
			// twenty rows.
			cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, sortOrder);
			// A null cursor ends the loop at once, giving an empty list rather than null.
			while (cursor != null && cursor.moveToNext()) {
				messages.add(getImMessage(cursor));
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return messages;
	}

	@Override
	public String toString() {
		// Leaves out the body, the party ids and the time; only identifiers, type codes and state
		// appear.
		return "ImMessage{msgId='" + msgId + "', msgOwn='" + msgOwn + "', msgFromComponentId='" + msgFromComponentId
				+ "', msgType=" + msgType + ", msgBusinessType=" + msgBusinessType + ", msgSendStatus='" + msgSendStatus
				+ "', msgReceiver=" + msgReceiver + "}";
	}
}
