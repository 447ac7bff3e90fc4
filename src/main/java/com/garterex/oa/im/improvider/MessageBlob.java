/*
 * Stores and loads the serialised form of a protocol Message, keyed by msgId. save turns the
 * Message into bytes with toByteArray and inserts them together with the version; getMessageBlob
 * finds the row by msgId and rebuilds the Message with Message.fromBytes. Protocol errors are
 * printed and swallowed in both directions, leaving the bytes or the Message absent.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imutil.CursorUtil;

/**
 * The raw protocol message of an ImMessage row (table MessageBlob), serialised with
 * Message.toByteArray.
 */
@Entity(table = MessageBlob.TABLE_NAME, uriIdentity = 32, fields = {"_id", MessageBlob.MSG_ID, MessageBlob.MSG_BLOB,
		MessageBlob.MSG_VERSION, "userName"})
public class MessageBlob {

	public static final String TABLE_NAME = "MessageBlob";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MSG_ID = "msgId";
	public static final String MSG_BLOB = "msgBlob";
	public static final String MSG_VERSION = "msgVersion";

	private String msgId;
	private Message msgBlob;
	private int msgVersion;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * @return the stored message, or null when it could not be read
	 */
	public Message getMsgBlob() {
		return msgBlob;
	}

	public void setMsgBlob(Message msgBlob) {
		this.msgBlob = msgBlob;
	}

	public int getMsgVersion() {
		return msgVersion;
	}

	public void setMsgVersion(int msgVersion) {
		this.msgVersion = msgVersion;
	}

	/**
	 * Inserts the blob as a new row; a message that cannot be serialised is stored without bytes.
	 */
	public Uri save(Context context) {
		ContentValues values = new ContentValues();
		values.put(MSG_ID, msgId);
		// A null Message skips serialising entirely, so the row gets a msgId and version but no
		// msgBlob column.
		if (msgBlob != null) {
			try {
				values.put(MSG_BLOB, msgBlob.toByteArray());
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
		}
		// Written as decimal text, e.g. 2 becomes "2", and read back with CursorUtil.getInt using
		// 0 as the fallback.
		values.put(MSG_VERSION, String.valueOf(msgVersion));
		return context.getContentResolver().insert(CONTENT_URI, values);
	}

	/**
	 * @return the blob row of the message, or null when there is none
	 */
	public static MessageBlob getMessageBlob(Context context, String msgId) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CONTENT_URI, null, MSG_ID + " = ?", new String[]{msgId}, null);
			// A null cursor and no matching row both give null; if several rows share a msgId,
			// only the first is used.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			MessageBlob blob = new MessageBlob();
			blob.setMsgId(CursorUtil.getString(cursor, MSG_ID));
			blob.setMsgVersion(CursorUtil.getInt(cursor, MSG_VERSION, 0));
			byte[] data = CursorUtil.getBlob(cursor, MSG_BLOB);
			if (data != null) {
				try {
					// The blob is still returned when parsing fails, with msgId and version set,
					// so callers must check getMsgBlob before using the Message.
					blob.setMsgBlob(Message.fromBytes(data));
				} catch (ProtocolException e) {
					e.printStackTrace();
				}
			}
			return blob;
		} finally {
			CursorUtil.close(cursor);
		}
	}
}
