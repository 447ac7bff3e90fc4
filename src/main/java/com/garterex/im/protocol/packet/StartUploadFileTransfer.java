/*
 * Carries an upload request as a packet body: the setters fill the fields, encodeBody writes them
 * in a fixed order and decodeBody reads them back in that same order, so the two methods must
 * change together. The receiver is optional on the wire: it is sent as a presence flag followed by
 * the peer id, and a null receiver decodes back to null.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Asks the server to accept a file upload for the session id. The receiver is the peer the file
 * is meant for (after the upload the server delivers a file Message to it); relayTransfer is set
 * when the session id is reused to resume or relay an earlier transfer. The hash is the MD5 of the
 * whole file (empty when the sender does not know it).
 */
public class StartUploadFileTransfer extends Packet {

	private static final long serialVersionUID = 1L;

	private PeerId receiver;
	private String fileName;
	private long fileSize;
	private String mimeType;
	private byte[] hash;
	private boolean relayTransfer;
	private UUID sessionId;

	public StartUploadFileTransfer() {
		super(TYPE_START_UPLOAD_FILE_TRANSFER);
	}

	public PeerId getReceiver() {
		return receiver;
	}

	public void setReceiver(PeerId receiver) {
		this.receiver = receiver;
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

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public byte[] getHash() {
		return hash;
	}

	public void setHash(byte[] hash) {
		this.hash = hash;
	}

	public boolean isRelayTransfer() {
		return relayTransfer;
	}

	public void setRelayTransfer(boolean relayTransfer) {
		this.relayTransfer = relayTransfer;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// The flag tells decodeBody whether a PeerId follows. Without it, a null receiver could
		// not be told apart from the start of the next field.
		buffer.writeBoolean(receiver != null);
		if (receiver != null) {
			receiver.encode(buffer);
		}
		buffer.writeString(fileName);
		buffer.writeLong(fileSize);
		buffer.writeString(mimeType);
		buffer.writeBytes(hash);
		buffer.writeBoolean(relayTransfer);
		buffer.writeUUID(sessionId);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		// Reads in exactly the write order of encodeBody. Moving one field would shift every value
		// read after it.
		receiver = buffer.readBoolean() ? PeerId.decode(buffer) : null;
		fileName = buffer.readString();
		fileSize = buffer.readLong();
		mimeType = buffer.readString();
		hash = buffer.readBytes();
		relayTransfer = buffer.readBoolean();
		sessionId = buffer.readUUID();
	}
}
