/*
 * Receives the progress or end state of a file transfer; each call carries the FileTransferInfo
 * snapshot that identifies which transfer it concerns.
 */
package com.garterex.oa.im.imconnectionservice;

/**
 * Listener for file upload and download progress, called on the main thread by MsgEventService.
 */
public interface FileTransferHandler {

	void onComplete(FileTransferInfo info);

	void onCancel(FileTransferInfo info);

	/**
	 * @param fileSize total size in bytes
	 * @param sent bytes transferred so far
	 */
	void onData(FileTransferInfo info, long fileSize, long sent);

	void onError(FileTransferInfo info);
}
