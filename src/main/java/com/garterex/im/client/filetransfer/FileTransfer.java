/*
 * Base class for a file transfer through a ProxyConnection. Subclasses pass start a body to run,
 * and copy moves the bytes in CHUNK_SIZE pieces from the start offset up to the file size. Three
 * flags coordinate the threads: started lets the body run at most once, canceled is read by the
 * copy loop between chunks, and finished lets only the first of complete, cancel or error reach
 * the listeners. cancel closes the proxy socket, so a blocked read or write fails and copy ends as
 * a cancel.
 */
package com.garterex.im.client.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One file transfer over a {@link ProxyConnection}. The bytes move on a thread of their own;
 * listeners hear progress and the single final outcome.
 */
public abstract class FileTransfer {

	protected static final int CHUNK_SIZE = 32 * 1024;

	protected final ProxyConnection proxyConnection;
	private final UUID sessionId;
	private final String fileName;
	private final long fileSize;
	private final long startOffset;
	private final String mimeType;
	private final byte[] hash;

	/**
	 * Copy-on-write lets listeners be added from any thread while the transfer thread iterates
	 * them without locking.
	 */
	private final List<FileTransferListener> listeners = new CopyOnWriteArrayList<FileTransferListener>();
	private final AtomicBoolean finished = new AtomicBoolean(false);
	private final AtomicBoolean started = new AtomicBoolean(false);
	/**
	 * volatile, so the transfer thread sees a cancel from another thread at its next loop check.
	 */
	private volatile boolean canceled = false;

	protected FileTransfer(ProxyConnection proxyConnection, UUID sessionId, String fileName, long fileSize,
			long startOffset, String mimeType, byte[] hash) {
		this.proxyConnection = proxyConnection;
		this.sessionId = sessionId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.startOffset = startOffset;
		this.mimeType = mimeType;
		this.hash = hash;
	}

	public void addFileTransferListener(FileTransferListener listener) {
		listeners.add(listener);
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public byte[] getHash() {
		return hash;
	}

	protected long getStartOffset() {
		return startOffset;
	}

	/**
	 * Stops the transfer and closes the proxy socket; listeners get onCancel (at once when the
	 * transfer has not started).
	 */
	public void cancel() {
		canceled = true;
		proxyConnection.close();
		// Once the transfer has started, the running copy reports the cancel when its I/O fails or
		// its loop ends; before start there is no such thread, so the cancel is fired here.
		if (!started.get()) {
			fireCancel();
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Runs the transfer body on a new daemon thread; false when it already ran or was canceled.
	 */
	protected boolean start(String threadName, Runnable body) {
		// Checking canceled first means a canceled transfer never sets started; a second caller
		// loses the compareAndSet and gets false.
		if (canceled || !started.compareAndSet(false, true)) {
			return false;
		}
		Thread thread = new Thread(body, threadName);
		// A daemon thread does not keep the JVM alive if the app exits in the middle of a
		// transfer.
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	/**
	 * Copies the rest of the file, from the start offset to the end, from in to out, telling the
	 * listeners the progress; out is flushed, neither stream is closed. Then the transfer ends:
	 * canceled, or as {@link #allBytesMoved()} says. A failure on the way ends it with an error
	 * (a cancel when it was canceled). The proxy socket is closed afterwards.
	 * @param endedEarly start of the error message when in ends before the file does
	 */
	protected void copy(InputStream in, OutputStream out, String endedEarly) {
		long total = getFileSize();
		long moved = getStartOffset();
		try {
			byte[] buffer = new byte[CHUNK_SIZE];
			// A resumed transfer starts moved at the offset, so progress counts bytes sent
			// earlier; e.g. an offset of 100000 of 300000 makes the first report 100000 plus the
			// first chunk.
			while (moved < total && !isCanceled()) {
				// Reads at most the bytes still owed, so the last read never goes past the file
				// size; e.g. with 10000 bytes left it asks for 10000, not 32768.
				int read = in.read(buffer, 0, (int) Math.min(buffer.length, total - moved));
				// If the stream ends before the file size is reached, the transfer ends with an
				// error.
				if (read < 0) {
					throw new FileTransferException(endedEarly + " after " + moved + " of " + total + " bytes");
				}
				out.write(buffer, 0, read);
				moved += read;
				fireDataProcessed(total, moved);
			}
			out.flush();
			// The loop also stops on a cancel, so a cancel between chunks ends here as a cancel,
			// after flushing what was already written.
			if (isCanceled()) {
				fireCancel();
			} else {
				// allBytesMoved may throw IOException; that lands in the catch below and is
				// reported as an error, or as a cancel if the transfer was canceled by then.
				allBytesMoved();
			}
		} catch (Exception e) {
			// A cancel closes the socket, which can make the pending read or write throw; such an
			// exception is reported as a cancel, not as an error.
			if (isCanceled()) {
				fireCancel();
			} else {
				fireError(e);
			}
		} finally {
			proxyConnection.close();
		}
	}

	/**
	 * Ends the transfer once every byte has been copied: complete.
	 */
	protected void allBytesMoved() throws IOException {
		// The base class completes at once; a subclass override that throws IOException turns the
		// outcome into an error in copy.
		fireComplete();
	}

	/**
	 * Progress goes out for every chunk and is not guarded by finished, unlike the three final
	 * events.
	 */
	protected void fireDataProcessed(long totalSize, long processedSize) {
		for (FileTransferListener listener : listeners) {
			listener.onDataProcessed(this, totalSize, processedSize);
		}
	}

	protected void fireComplete() {
		// The shared compareAndSet lets only the first of complete, cancel or error run; any later
		// call does nothing.
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener listener : listeners) {
				listener.onComplete(this);
			}
		}
	}

	protected void fireCancel() {
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener listener : listeners) {
				listener.onCancel(this);
			}
		}
	}

	protected void fireError(Throwable exception) {
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener listener : listeners) {
				listener.onError(this, exception);
			}
		}
	}
}
