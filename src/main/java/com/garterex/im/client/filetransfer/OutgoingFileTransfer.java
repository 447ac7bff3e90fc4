package com.garterex.im.client.filetransfer;

import java.io.InputStream;
import java.io.OutputStream;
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
		long total = getFileSize();
		long sent = getStartOffset();
		try {
			OutputStream out = proxyConnection.getOutputStream();
			byte[] buffer = new byte[CHUNK_SIZE];
			while (sent < total && !isCanceled()) {
				int read = input.read(buffer, 0, (int) Math.min(buffer.length, total - sent));
				if (read < 0) {
					throw new FileTransferException("File ended after " + sent + " of " + total + " bytes");
				}
				out.write(buffer, 0, read);
				sent += read;
				fireDataProcessed(total, sent);
			}
			out.flush();
			if (isCanceled()) {
				fireCancel();
				return;
			}
			int status = proxyConnection.readStatus();
			if (status == 0) {
				fireComplete();
			} else if (status == 1) {
				fireError(new FileContentInvalidException("Uploaded content of " + getFileName() + " does not match its hash"));
			} else {
				fireError(new FileTransferException("File proxy refused the upload (status " + status + ")"));
			}
		} catch (Exception e) {
			if (isCanceled()) {
				fireCancel();
			} else {
				fireError(e);
			}
		} finally {
			proxyConnection.close();
		}
	}
}
