/*
 * A FileTransferException with a message only; its own type lets a caller stop retrying an upload
 * whose content failed the hash check.
 */
package com.garterex.im.client.filetransfer;

/**
 * The file proxy received all bytes of an upload but their MD5 does not match the announced
 * hash. Retrying the same data cannot succeed.
 */
public class FileContentInvalidException extends FileTransferException {

	private static final long serialVersionUID = 1L;

	public FileContentInvalidException(String message) {
		super(message);
	}
}
