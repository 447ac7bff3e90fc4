/*
 * Server reply to an upload request, written and read as four fields in a fixed order: session id,
 * start offset, proxy host, proxy port. encodeBody and decodeBody must keep that order in step,
 * and the session id pairs the reply with the request it answers.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Server answer to {@link StartUploadFileTransfer}: the same session id, the offset from which
 * the client must send (bytes the server already holds for the session; negative = refused) and
 * the file proxy to send the bytes to.
 */
public class StartUploadFileTransferResult extends Packet {

	private static final long serialVersionUID = 1L;

	private UUID sessionId;
	/**
	 * Example: if the server holds 4096 bytes of a 10000-byte file, it returns 4096 and the client
	 * sends the remaining 5904 bytes from there.
	 */
	private long startOffset;
	private String proxyHost;
	private int proxyPort;

	public StartUploadFileTransferResult() {
		super(TYPE_START_UPLOAD_FILE_TRANSFER_RESULT);
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeUUID(sessionId);
		buffer.writeLong(startOffset);
		buffer.writeString(proxyHost);
		buffer.writeInt(proxyPort);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		sessionId = buffer.readUUID();
		startOffset = buffer.readLong();
		proxyHost = buffer.readString();
		proxyPort = buffer.readInt();
	}
}
