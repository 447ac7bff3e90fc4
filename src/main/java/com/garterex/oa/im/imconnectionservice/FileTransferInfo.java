/*
 * Mutable bean describing one transfer: its name, size, MIME type, direction, the session UUID
 * that identifies it, and an expected content hash. It holds no logic, and its setters store
 * values exactly as given.
 */
package com.garterex.oa.im.imconnectionservice;

import java.util.UUID;

/**
 * Snapshot of one file transfer passed to FileTransferHandler listeners.
 */
public class FileTransferInfo {

	/** Direction of a transfer; stored by name in PendTransferFile.way. */
	public enum FileTransferWay {
		Incoming, Outgoing
	}

	private String fileName;
	private long fileSize;
	private String mimeType;
	/**
	 * The pools match cancel requests and stored transfer rows by this id.
	 */
	private UUID sessionId;
	private FileTransferWay way;
	/**
	 * The incoming pool compares this with the downloaded file's hash only when it is non-null and
	 * non-empty.
	 */
	private byte[] hash;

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

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public FileTransferWay getWay() {
		return way;
	}

	public void setWay(FileTransferWay way) {
		this.way = way;
	}

	public byte[] getHash() {
		return hash;
	}

	public void setHash(byte[] hash) {
		this.hash = hash;
	}
}
