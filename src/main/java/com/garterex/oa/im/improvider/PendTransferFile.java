/*
 * Records one file upload or download as a row of the PendTransferFile table so it can be found
 * again by message id or session id. Three static save helpers fill an instance from a chat
 * message, a sign-in photo or a record-time file and insert it through save, which writes
 * toContentValues. The two query methods run a raw selection and convert each row with
 * getPendTransferFile(Cursor, boolean). updateStatue later rewrites only the status column of the
 * rows sharing a session id. The UUID, sizes and transfer way are stored as text and parsed back
 * on reading, so both sides must change together.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.provider.RecordTimeFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One file upload or download (table PendTransferFile), kept so that interrupted transfers can be
 * resumed and so that chat rows can find their file. msgId links the transfer to the message (or
 * sign, or record file) it belongs to; sessionId identifies the transfer.
 */
@Entity(table = PendTransferFile.TABLE_NAME, uriIdentity = 36, fields = {"_id", PendTransferFile.MSG_ID, PendTransferFile.SENDER,
		PendTransferFile.SESSION_ID, PendTransferFile.RECEIVER, PendTransferFile.TARGET, PendTransferFile.FILE_PATH,
		PendTransferFile.FILE_NAME, PendTransferFile.FILE_SIZE, PendTransferFile.SEND_SIZE, PendTransferFile.MIME_TYPE,
		PendTransferFile.WAY, PendTransferFile.TRANSFER_STATUS, "userName", PendTransferFile.RECEIVER_COMPONENT_ID,
		PendTransferFile.TARGET_COMPONENT_ID, PendTransferFile.SENDER_COMPONENT_ID})
public class PendTransferFile {

	public static final String TABLE_NAME = "PendTransferFile";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MSG_ID = "msgId";
	public static final String SENDER = "sender";
	public static final String SESSION_ID = "sessionId";
	public static final String RECEIVER = "receiver";
	public static final String TARGET = "target";
	public static final String FILE_PATH = "filePath";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_SIZE = "fileSize";
	public static final String SEND_SIZE = "sendSize";
	public static final String MIME_TYPE = "mimeType";
	public static final String WAY = "way";
	public static final String TRANSFER_STATUS = "transferStatus";
	public static final String RECEIVER_COMPONENT_ID = "receiverComponentId";
	public static final String TARGET_COMPONENT_ID = "targetComponentId";
	public static final String SENDER_COMPONENT_ID = "senderComponentId";

	private String msgId;
	private String sender;
	private String senderComponentId;
	// Kept as a UUID in memory but stored as its string form, so selections on SESSION_ID must use
	// that text.
	private UUID sessionId;
	private String receiver;
	private String receiverComponentId;
	/** peer the transfer is negotiated with (the server component for downloads) */
	private String target;
	private String targetComponentId;
	private String filePath;
	private String fileName;
	private long fileSize;
	private long sendSize;
	private String mimeType;
	// Stored by enum constant name, so renaming a FileTransferWay constant breaks reading rows
	// written before the rename.
	private FileTransferInfo.FileTransferWay way;
	/** a MessageSendStatusEnum name */
	private String transferStatus;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderComponentId() {
		return senderComponentId;
	}

	public void setSenderComponentId(String senderComponentId) {
		this.senderComponentId = senderComponentId;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverComponentId() {
		return receiverComponentId;
	}

	public void setReceiverComponentId(String receiverComponentId) {
		this.receiverComponentId = receiverComponentId;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetComponentId() {
		return targetComponentId;
	}

	public void setTargetComponentId(String targetComponentId) {
		this.targetComponentId = targetComponentId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getSendSize() {
		return sendSize;
	}

	public void setSendSize(long sendSize) {
		this.sendSize = sendSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public FileTransferInfo.FileTransferWay getWay() {
		return way;
	}

	public void setWay(FileTransferInfo.FileTransferWay way) {
		this.way = way;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MSG_ID, msgId);
		values.put(SENDER, sender);
		values.put(SENDER_COMPONENT_ID, senderComponentId);
		// A null session is written as a null column, which the reader turns back into a null
		// UUID.
		values.put(SESSION_ID, sessionId == null ? null : sessionId.toString());
		values.put(RECEIVER, receiver);
		values.put(RECEIVER_COMPONENT_ID, receiverComponentId);
		values.put(TARGET, target);
		values.put(TARGET_COMPONENT_ID, targetComponentId);
		values.put(FILE_PATH, filePath);
		values.put(FILE_NAME, fileName);
		// Sizes are stored as decimal text, for example 1048576 becomes "1048576";
		// CursorUtil.getLong parses them back and falls back to 0.
		values.put(FILE_SIZE, String.valueOf(fileSize));
		values.put(SEND_SIZE, String.valueOf(sendSize));
		values.put(MIME_TYPE, mimeType);
		// Writes the constant's name, or null when no way is set.
		values.put(WAY, way == null ? null : way.name());
		values.put(TRANSFER_STATUS, transferStatus);
		return values;
	}

	/**
	 * Inserts the transfer as a new row.
	 */
	public Uri save(Context context) {
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}

	/**
	 * Reads the transfer in the cursor's current row.
	 *
	 * @param closeCursor close the cursor after reading
	 */
	public static PendTransferFile getPendTransferFile(Cursor cursor, boolean closeCursor) {
		try {
			PendTransferFile file = new PendTransferFile();
			file.setMsgId(CursorUtil.getString(cursor, MSG_ID));
			file.setSender(CursorUtil.getString(cursor, SENDER));
			file.setSenderComponentId(CursorUtil.getString(cursor, SENDER_COMPONENT_ID));
			String session = CursorUtil.getString(cursor, SESSION_ID);
			// TextUtils.isEmpty covers both a null and an empty column. Any other text must be a
			// valid UUID, or UUID.fromString throws IllegalArgumentException out of this method;
			// the finally block still closes the cursor when asked.
			file.setSessionId(TextUtils.isEmpty(session) ? null : UUID.fromString(session));
			file.setReceiver(CursorUtil.getString(cursor, RECEIVER));
			file.setReceiverComponentId(CursorUtil.getString(cursor, RECEIVER_COMPONENT_ID));
			file.setTarget(CursorUtil.getString(cursor, TARGET));
			file.setTargetComponentId(CursorUtil.getString(cursor, TARGET_COMPONENT_ID));
			file.setFilePath(CursorUtil.getString(cursor, FILE_PATH));
			file.setFileName(CursorUtil.getString(cursor, FILE_NAME));
			file.setFileSize(CursorUtil.getLong(cursor, FILE_SIZE, 0L));
			file.setSendSize(CursorUtil.getLong(cursor, SEND_SIZE, 0L));
			file.setMimeType(CursorUtil.getString(cursor, MIME_TYPE));
			String way = CursorUtil.getString(cursor, WAY);
			// Enum valueOf throws IllegalArgumentException for a name that is not a
			// FileTransferWay constant.
			file.setWay(TextUtils.isEmpty(way) ? null : FileTransferInfo.FileTransferWay.valueOf(way));
			file.setTransferStatus(CursorUtil.getString(cursor, TRANSFER_STATUS));
			return file;
		} finally {
			// Callers that pass false keep the cursor open to read further rows, as the list and
			// single-row queries below do.
			if (closeCursor) {
				CursorUtil.close(cursor);
			}
		}
	}

	/**
	 * @return the first transfer matching the selection, or null
	 */
	public static PendTransferFile getPendTransferFile(Context context, String where) {
		Cursor cursor = null;
		try {
			// The selection is used as given with no arguments, so callers must build the whole
			// condition themselves, for example with CursorUtil.getWhere.
			cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, null);
			// ContentResolver.query may return null. With no sort order, which row is first when
			// several match is left to the provider.
			if (cursor != null && cursor.moveToFirst()) {
				// Passes false because the finally block below closes the cursor.
				return getPendTransferFile(cursor, false);
			}
			return null;
		} finally {
			CursorUtil.close(cursor);
		}
	}

	/**
	 * All transfers matching the selection.
	 */
	public static List<PendTransferFile> getPendTransferFiles(Context context, String where) {
		List<PendTransferFile> files = new ArrayList<PendTransferFile>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, null);
			// moveToNext from the starting position visits every row; a null cursor yields an
			// empty list rather than null.
			while (cursor != null && cursor.moveToNext()) {
				files.add(getPendTransferFile(cursor, false));
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return files;
	}

	/**
	 * Stores the transfer of a file message: the message id, its sender and receiver, and the file
	 * details from attributes 255 (name), 256 (size) and 257 (MIME type).
	 *
	 * @param target peer the transfer is negotiated with
	 */
	public static Uri savePendTransferFileFMsg(Context context, PeerId target, Message message, UUID sessionId, File file,
			String status, FileTransferInfo.FileTransferWay way) {
		PendTransferFile pend = new PendTransferFile();
		// The message id's string form becomes msgId, which links the chat message to this
		// transfer.
		pend.setMsgId(message.getId().toString());
		// Sender and receiver are optional; when the message lacks them those columns stay null.
		if (message.getFrom() != null) {
			pend.setSender(message.getFrom().getId());
			pend.setSenderComponentId(message.getFrom().getComponentId());
		}
		if (message.getTo() != null) {
			pend.setReceiver(message.getTo().getId());
			pend.setReceiverComponentId(message.getTo().getComponentId());
		}
		pend.setTarget(target.getId());
		pend.setTargetComponentId(target.getComponentId());
		pend.setSessionId(sessionId);
		pend.setFilePath(file.getAbsolutePath());
		String name = message.getStringAttribute(255);
		// An empty or missing name attribute falls back to the name of the file on disk.
		pend.setFileName(TextUtils.isEmpty(name) ? file.getName() : name);
		Long size = message.getLongAttribute(256);
		// Without a size attribute the size comes from the file; File.length() gives 0 if the file
		// does not exist.
		pend.setFileSize(size == null ? file.length() : size);
		pend.setMimeType(message.getStringAttribute(257));
		pend.setWay(way);
		pend.setTransferStatus(status);
		return pend.save(context);
	}

	/**
	 * Stores the upload of a sign-in photo; the sign id takes the place of the message id.
	 */
	public static Uri savePendTransferFileFSign(Context context, PeerId receiver, PeerId target, UUID signId, String mimeType,
			UUID sessionId, File file, String status, FileTransferInfo.FileTransferWay way) {
		PendTransferFile pend = new PendTransferFile();
		// No sender is set for a sign photo, so the sender columns stay null.
		pend.setMsgId(signId.toString());
		pend.setReceiver(receiver.getId());
		pend.setReceiverComponentId(receiver.getComponentId());
		pend.setTarget(target.getId());
		pend.setTargetComponentId(target.getComponentId());
		pend.setSessionId(sessionId);
		pend.setFilePath(file.getAbsolutePath());
		pend.setFileName(file.getName());
		pend.setFileSize(file.length());
		pend.setMimeType(mimeType);
		pend.setWay(way);
		pend.setTransferStatus(status);
		return pend.save(context);
	}

	/**
	 * Stores the transfer of a record-time file; the id of the owner peer takes the place of the
	 * message id.
	 *
	 * @param owner peer whose id identifies the record file
	 * @param target peer the transfer is negotiated with
	 */
	public static Uri savePendTransferFileFRecordFile(Context context, PeerId owner, PeerId target, RecordTimeFile recordFile,
			String mimeType, UUID sessionId, File file, String status, FileTransferInfo.FileTransferWay way) {
		PendTransferFile pend = new PendTransferFile();
		// The owner id serves as both msgId and sender; receiver columns stay null.
		pend.setMsgId(owner.getId());
		pend.setSender(owner.getId());
		pend.setSenderComponentId(owner.getComponentId());
		pend.setTarget(target.getId());
		pend.setTargetComponentId(target.getComponentId());
		pend.setSessionId(sessionId);
		pend.setFilePath(file.getAbsolutePath());
		// Name and size come from the record file, not from the file on disk; a null size is
		// stored as 0.
		pend.setFileName(recordFile.getFileName());
		pend.setFileSize(recordFile.getFileSize() == null ? 0L : recordFile.getFileSize());
		pend.setMimeType(mimeType);
		pend.setWay(way);
		pend.setTransferStatus(status);
		return pend.save(context);
	}

	/**
	 * Sets the status of the transfer with this session id.
	 */
	public static int updateStatue(Context context, String sessionId, String status) {
		ContentValues values = new ContentValues();
		values.put(TRANSFER_STATUS, status);
		// Updates every row with this session id and returns how many changed. A null sessionId
		// becomes "sessionId IS NULL", which matches all rows stored without a session.
		return context.getContentResolver().update(CONTENT_URI, values, CursorUtil.getWhere(SESSION_ID, sessionId), null);
	}
}
