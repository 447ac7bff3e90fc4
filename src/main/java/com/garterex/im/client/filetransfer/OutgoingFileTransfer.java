/*
 * Uploads one file. sendFile runs the shared copy loop on a worker thread, from the caller's
 * stream into the proxy socket. Once all bytes are out, allBytesMoved reads the proxy's verdict
 * and turns it into the single terminal listener call. The caller must position the stream at
 * getStartTransferOffset before calling sendFile.
 */
package com.garterex.im.client.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Upload of a file to the file proxy, from the start offset the server asked for to the end.
 * After the last byte the proxy answers with a status byte (see {@link ProxyConnection#readStatus()}).
 */
public class OutgoingFileTransfer extends FileTransfer {

	public OutgoingFileTransfer(ProxyConnection proxyConnection, UUID sessionId, String fileName, long fileSize,
			long startOffset, String mimeType, byte[] hash) {
		super(proxyConnection, sessionId, fileName, fileSize, startOffset, mimeType, hash);
	}

	/**
	 * Offset of the first byte to send; the input given to {@link #sendFile(InputStream)} must be
	 * positioned there.
	 */
	public long getStartTransferOffset() {
		return getStartOffset();
	}

	/**
	 * Sends the rest of the file from the stream on a new thread and returns at once. The stream
	 * is not closed.
	 */
	public void sendFile(final InputStream input) {
		start("File upload " + getSessionId(), new Runnable() {
			@Override
			public void run() {
				upload(input);
			}
		});
	}

	private void upload(InputStream input) {
		copy(input, proxyConnection.getOutputStream(), "File ended");
	}

	/**
	 * After the last byte the proxy's status byte decides: 0 stored, 1 content invalid, other
	 * values refused.
	 */
	@Override
	protected void allBytesMoved() throws IOException {
		// Blocks until the proxy answers, for at most the socket read timeout; a closed connection
		// surfaces here as an IOException rather than as a status.
		int status = proxyConnection.readStatus();
		if (status == 0) {
			fireComplete();
		} else if (status == 1) {
			// A hash mismatch is reported as FileContentInvalidException, distinct from the
			// generic refusal below.
			fireError(new FileContentInvalidException("Uploaded content of " + getFileName() + " does not match its hash"));
		} else {
			fireError(new FileTransferException("File proxy refused the upload (status " + status + ")"));
		}
	}
}
