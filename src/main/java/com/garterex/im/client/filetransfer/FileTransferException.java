/*
 * Checked exception for file transfers that could not start or broke off, carrying a message and
 * optionally the cause underneath.
 */
package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImException;

/**
 * A file transfer could not be negotiated or broke off.
 */
public class FileTransferException extends ImException {

	private static final long serialVersionUID = 1L;

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
