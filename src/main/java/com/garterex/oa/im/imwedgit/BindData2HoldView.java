/*
 * Starts the download of a received file for a chat row. It marks the pending transfer and the
 * message with a fresh session id and the given status through the content resolver. It then hands
 * the transfer's target, name, size, type and local path to ServiceUtils and returns that call's
 * id. A failure in ServiceUtils is thrown to the caller after the rows have already been changed.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.ContentValues;

import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.File;
import java.util.UUID;

/**
 * Actions started from the rows of a chat.
 */
public class BindData2HoldView {

	/**
	 * Starts downloading the file of a received file message into the path kept in its pending
	 * transfer, and gives the transfer and the message the new state (normally Sending).
	 *
	 * @param fileId id of the file on the server (attribute 258 of the message)
	 */
	public static UUID receiveFile(Activity activity, ImMessage message, UUID fileId, PendTransferFile pending, String status)
			throws Exception {
		// the rows get the session id before the download is queued, so its end always finds them
		UUID sessionId = UUID.randomUUID();
		ContentValues transfer = new ContentValues();
		transfer.put(PendTransferFile.SESSION_ID, sessionId.toString());
		transfer.put(PendTransferFile.TRANSFER_STATUS, status);
		// Rows are matched by message id. The session id links this transfer row to the download
		// queued at the end.
		activity.getContentResolver().update(PendTransferFile.CONTENT_URI, transfer, CursorUtil.getWhere(PendTransferFile.MSG_ID, message.getMsgId()), null);

		ContentValues values = new ContentValues();
		values.put(ImMessage.MSG_SEND_STATUS, status);
		activity.getContentResolver().update(ImMessage.CONTENT_URI, values, CursorUtil.getWhere(ImMessage.MSG_ID, message.getMsgId()), null);
		// Updating the in-memory message as well keeps the row equal to the database until the
		// list reloads.
		message.setMsgSendStatus(status);

		// The peer is built from the transfer's target and component id, and the file is written
		// to the stored path.
		return ServiceUtils.receiveFileMessage(activity, sessionId, new PeerId(pending.getTarget(), pending.getTargetComponentId()),
				fileId, pending.getFileName(), pending.getFileSize(), pending.getMimeType(), new File(pending.getFilePath()));
	}
}
