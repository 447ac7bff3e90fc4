/*
 * Value object for the bind frame: it holds the three fields and writes them in a fixed 25-byte
 * layout, 8 + 8 + 1 + 8 bytes. toBoolean converts a wire direction code back into the download
 * flag.
 */
package com.garterex.im.client.filetransfer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * First frame on a file proxy socket: binds the socket to a transfer session.
 * <pre>
 * long sessionIdMostBits, long sessionIdLeastBits, byte direction (0 upload, 1 download), long length
 * </pre>
 * For a download, length is the number of bytes wanted: the proxy sends the last {@code length}
 * bytes of the file (so a resumed download starts at fileSize - length). For an upload it is 0.
 * The proxy answers with one byte, 0 when the session is bound.
 */
public class SessionBind {

	public static final int UPLOAD = 0;
	public static final int DOWNLOAD = 1;

	private final UUID sessionId;
	private final boolean download;
	private final long length;

	public SessionBind(UUID sessionId, boolean download, long length) {
		this.sessionId = sessionId;
		this.download = download;
		this.length = length;
	}

	/**
	 * The direction code as the download flag: {@link #UPLOAD} gives false, {@link #DOWNLOAD} true.
	 */
	public static boolean toBoolean(int direction) {
		switch (direction) {
		case UPLOAD:
			return false;
		case DOWNLOAD:
			return true;
		default:
			// Any code other than 0 or 1 is rejected, so an unknown direction never silently maps
			// to upload.
			throw new IllegalArgumentException("Unknown session bind direction " + direction);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeLong(sessionId.getMostSignificantBits());
		out.writeLong(sessionId.getLeastSignificantBits());
		out.writeByte(download ? DOWNLOAD : UPLOAD);
		// For a download resuming at offset 400 of a 1000-byte file this is 600; an upload writes
		// 0.
		out.writeLong(length);
		// Flushing pushes the frame out before connect waits for the proxy's answer byte.
		out.flush();
	}
}
