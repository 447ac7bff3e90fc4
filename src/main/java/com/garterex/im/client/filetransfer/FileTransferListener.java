/*
 * Callback contract for a file transfer: progress calls as bytes move, then one terminal call. All
 * of them arrive on the transfer's worker thread, not on the thread that started the transfer.
 */
package com.garterex.im.client.filetransfer;

/**
 * Progress and outcome of a file transfer; called on the transfer's own thread. Exactly one of
 * onComplete, onCancel and onError ends a transfer.
 */
public interface FileTransferListener {

	/**
	 * @param totalSize size of the whole file
	 * @param processedSize bytes of the file transferred so far, counting from the file start
	 */
	void onDataProcessed(FileTransfer fileTransfer, long totalSize, long processedSize);

	void onComplete(FileTransfer fileTransfer);

	void onCancel(FileTransfer fileTransfer);

	void onError(FileTransfer fileTransfer, Throwable exception);
}
