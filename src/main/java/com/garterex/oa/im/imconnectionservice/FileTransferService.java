/*
 * Reads and updates rows of the pending file transfer table through the content resolver, keyed by
 * message id or by transfer session id. Every status and progress update matches only rows still
 * in the Sending state, so a transfer already marked success, failed or cancelled stays unchanged.
 * The boolean result tells the caller whether any row changed.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.UUID;

/**
 * 处理断点上传、下载 获取已保存断点数据
 * 
 */
public class FileTransferService {

	private Context context;

	private FileTransferService(Context context) {
		this.context = context;
	}

	/**
	 * Factory method; each call returns a new instance that holds the given context.
	 */
	public static FileTransferService newFileTransferService(Context context) {
		return new FileTransferService(context);
	}

	/**
	 * Returns the first matching row, or null when there is none. The cursor is closed in the
	 * finally block whether a row was found or not.
	 */
	public PendTransferFile getPendTransferFile(String msgId) {
		String where = "msgId = ?";
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(PendTransferFile.CONTENT_URI, null, where, new String[] { msgId }, null);
			if (mCursor.moveToNext()) {
				return PendTransferFile.getPendTransferFile(mCursor, false);
			}
		} finally {
			CursorUtil.close(mCursor);
		}

		return null;
	}

	/**
	 * Works like the lookup by message id, but the session id is written into the where string in
	 * quotes instead of being passed as a selection argument.
	 */
	public PendTransferFile getPendTransferFile(UUID sessionId) {
		String where = "sessionId =\"" + sessionId.toString() + "\" ";
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(PendTransferFile.CONTENT_URI, null, where, null, null);
			if (mCursor.moveToNext()) {
				return PendTransferFile.getPendTransferFile(mCursor, false);
			}
		} finally {
			CursorUtil.close(mCursor);
		}
		return null;
	}

	public boolean updateStatusToSuccess(UUID sessionId) {
		ContentValues values = new ContentValues();
		values.put("transferStatus", MessageSendStatusEnum.SendSuccess_c2s.toString());

		String where = CursorUtil.getWhere("sessionId", sessionId.toString()) + " AND "
				+ CursorUtil.getWhere("transferStatus", MessageSendStatusEnum.Sending.toString());
		int result = context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values, where, null);
		return result > 0;
	}

	public boolean updateStatusToError(UUID sessionId) {
		ContentValues values = new ContentValues();
		values.put("transferStatus", MessageSendStatusEnum.SendFail.toString());
		String where = CursorUtil.getWhere("sessionId", sessionId.toString()) + " AND "
				+ CursorUtil.getWhere("transferStatus", MessageSendStatusEnum.Sending.toString());
		int result = context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values, where, null);
		return result > 0;
	}

	public boolean updateStatusToCancel(UUID sessionId) {
		ContentValues values = new ContentValues();
		values.put("transferStatus", MessageSendStatusEnum.cancel.toString());
		String where = CursorUtil.getWhere("sessionId", sessionId.toString()) + " AND "
				+ CursorUtil.getWhere("transferStatus", MessageSendStatusEnum.Sending.toString());
		int result = context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values, where, null);
		return result > 0;
	}

	/**
	 * Progress writes also require Sending, so a write that arrives after a transfer has ended
	 * changes nothing and returns false.
	 */
	public boolean updateSentSize(UUID sessionId, long sendSize) {
		ContentValues values = new ContentValues();
		values.put("sendSize", sendSize);
		String where = CursorUtil.getWhere("sessionId", sessionId.toString()) + " AND "
				+ CursorUtil.getWhere("transferStatus", MessageSendStatusEnum.Sending.toString());
		int result = context.getApplicationContext().getContentResolver().update(PendTransferFile.CONTENT_URI, values, where, null);
		return result > 0;
	}
}
