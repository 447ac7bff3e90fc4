/*
 * Carries the answer to a download request: the session UUID, an accept flag, a proxy host and
 * port, and the file name, size, MIME type and hash. The body is a fixed sequence of eight fields.
 * decodeBody must read them in exactly the order encodeBody writes them, because nothing on the
 * wire marks where one field ends except each type's own length rule.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Server answer to {@link StartDownloadFileTransfer}: the same session id, whether the download
 * is accepted, the file proxy and the file's name, size, MIME type and MD5 hash.
 */
public class StartDownloadFileTransferResult extends Packet {

	private static final long serialVersionUID = 1L;

	private UUID sessionId;
	/**
	 * The boolean, int and long fields cannot be null and default to false and 0. The string
	 * fields and the hash may be null and are sent with a −1 length.
	 */
	private boolean accept;
	private String proxyHost;
	private int proxyPort;
	private String fileName;
	private long fileSize;
	private String mimeType;
	/**
	 * Stored and returned as the same array reference, so changes made through getHash or after
	 * setHash show up in the packet.
	 */
	private byte[] hash;

	public StartDownloadFileTransferResult() {
		super(TYPE_START_DOWNLOAD_FILE_TRANSFER_RESULT);
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isAccept() {
		return accept;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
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

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeUUID(sessionId);
		// One byte: 1 for true and 0 for false. The reader treats any non-zero byte as true.
		buffer.writeBoolean(accept);
		buffer.writeString(proxyHost);
		buffer.writeInt(proxyPort);
		buffer.writeString(fileName);
		// Written as a full 8-byte long, so sizes above 2 GiB are kept.
		buffer.writeLong(fileSize);
		buffer.writeString(mimeType);
		buffer.writeBytes(hash);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		sessionId = buffer.readUUID();
		accept = buffer.readBoolean();
		proxyHost = buffer.readString();
		proxyPort = buffer.readInt();
		fileName = buffer.readString();
		fileSize = buffer.readLong();
		mimeType = buffer.readString();
		// A null hash reads back as null, and an empty hash reads back as a zero-length array.
		hash = buffer.readBytes();
	}
}
