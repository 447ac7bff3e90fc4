/*
 * Downloads one file. The constructor hands the proxy connection and file metadata to
 * FileTransfer, and startReceiveFile runs the shared copy loop on a worker thread, from the proxy
 * socket's input into the caller's stream. The proxy connection must already be connected, since
 * download reads its input stream directly.
 */
package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.PeerId;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Download of a file from the file proxy, from the start offset to the end. The bytes are
 * written as they come; comparing the result with {@link #getHash()} is left to the caller.
 */
public class IncomingFileTransfer extends FileTransfer {

	/**
	 * Kept alongside owner and fileId for toString; it may be null, and toString then prints null.
	 */
	private final ImConnection connection;
	private final PeerId owner;
	private final UUID fileId;

	public IncomingFileTransfer(ProxyConnection proxyConnection, ImConnection connection, PeerId owner, UUID sessionId,
			UUID fileId, String fileName, long fileSize, long startOffset, String mimeType, byte[] hash) {
		super(proxyConnection, sessionId, fileName, fileSize, startOffset, mimeType, hash);
		this.connection = connection;
		this.owner = owner;
		this.fileId = fileId;
	}

	/**
	 * Receives the rest of the file into the stream on a new thread and returns at once. The
	 * stream is flushed but not closed.
	 */
	public void startReceiveFile(final OutputStream output) {
		// Returns before any byte moves; the outcome arrives only through the listener calls.
		start("File download " + getSessionId(), new Runnable() {
			@Override
			public void run() {
				download(output);
			}
		});
	}

	private void download(OutputStream output) {
		copy(proxyConnection.getInputStream(), output, "File proxy closed");
	}

	@Override
	public String toString() {
		return "IncomingFileTransfer[session=" + getSessionId() + ", file=" + fileId + ", owner=" + owner
				+ ", user=" + (connection == null ? null : connection.getUser()) + "]";
	}
}
