/*
 * Requests a file download and carries two nullable UUIDs as its body: the requested file id and
 * then the session id. decodeBody reads them in the same order, so swapping the order on one side
 * would silently swap the two values.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Asks the server for the file with the given id (attribute 258 of a file message) under the
 * client's session id.
 */
public class StartDownloadFileTransfer extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * A null value is written as a single zero presence byte and decodes back to null.
	 */
	private UUID requestFileId;
	private UUID sessionId;

	public StartDownloadFileTransfer() {
		super(TYPE_START_DOWNLOAD_FILE_TRANSFER);
	}

	public UUID getRequestFileId() {
		return requestFileId;
	}

	public void setRequestFileId(UUID requestFileId) {
		this.requestFileId = requestFileId;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeUUID(requestFileId);
		buffer.writeUUID(sessionId);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		requestFileId = buffer.readUUID();
		sessionId = buffer.readUUID();
	}
}
