/*
 * Runs a daemon worker that drains the connecting queue while the connection is up. For each entry
 * it negotiates the download with the server at the file's current offset, attaches a
 * MyFileTransferListener and moves the entry into working. The pool's monitor guards connecting
 * and current and is what the worker waits on; adds, notifyConnected, cancels and listener
 * callbacks all call notifyAll on it to wake the worker. A download settles in markCompleted,
 * markFailed or markCanceled, each of which updates the stored transfer row and its message and
 * then fires the matching MsgEventService event; transient errors requeue the entry instead.
 */
package com.garterex.oa.im.imconnectionservice;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.client.filetransfer.FileContentInvalidException;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Download counterpart of OutgoingFileTransferPool: one worker thread takes queued downloads and
 * negotiates them one by one, with at most 10 receiving at once. Data is appended to the local
 * file, so a download broken off resumes at the bytes already there; the MD5 of the whole file is
 * checked against the server's hash at the end.
 */
public class IncomingFileTransferPool implements Runnable {

	private static final String TAG = "rim.file";

	/** synchronized because listener callbacks remove entries without the pool lock */
	private List<IncomingFileTransferInfo> working = Collections.synchronizedList(new ArrayList<IncomingFileTransferInfo>());
	/** used only under the pool lock */
	private List<IncomingFileTransferInfo> connecting = new ArrayList<IncomingFileTransferInfo>();
	/**
	 * Supplies the connected state, the connection used for negotiating, and the application
	 * context for the stores.
	 */
	private ConnectionService connectionService;
	/** pending downloads are loaded from the store on the first connect only */
	private AtomicBoolean loadPendingTransferWhenConnected = new AtomicBoolean(true);
	/**
	 * Holds the entry taken off connecting while it is negotiated and not yet in working; every
	 * path of run resets it to null under the lock.
	 */
	private volatile IncomingFileTransferInfo current = null;

	/**
	 * The constructor does not start anything: call start, and call notifyConnected when the
	 * connection comes up so the stored rows get loaded.
	 */
	public IncomingFileTransferPool(ConnectionService connectionService) {
		this.connectionService = connectionService;
	}

	/**
	 * Each call starts another worker thread on this same pool; the thread is a daemon, so it does
	 * not keep the JVM alive.
	 */
	public void start() {
		Thread thread = new Thread(this, "Incoming file transfer working thread");
		thread.setDaemon(true);
		thread.start();
	}

	/** The caller must hold the pool lock. */
	private void waitSilent() {
		// An interrupt just ends the wait early; callers check their conditions again after it
		// returns.
		try {
			wait();
		} catch (InterruptedException e) {
		}
	}

	public void addIncomingFileTransferInfo(IncomingFileTransferInfo info) {
		synchronized (this) {
			// The entry is added under the lock and notifyAll is called, which wakes the worker if
			// it is waiting on an empty queue.
			connecting.add(info);
			notifyAll();
		}
	}

	/**
	 * Queues the downloads still marked Sending in the store, e.g. ones the process was killed
	 * during. Rows whose message or file id is gone are marked failed.
	 */
	private void loadPendingIncomingFileTransferInfos() {
		Log.d(TAG, "Loading pending transfer(download from server)");
		// Rows are collected first and queued in one locked step, so the store reads do not block
		// the worker or cancellers.
		List<IncomingFileTransferInfo> infos = new ArrayList<IncomingFileTransferInfo>();
		try {
			// Only incoming rows still in Sending state match, compared against the enum names as
			// stored.
			String where = "transferStatus = '" + MessageSendStatusEnum.Sending.toString() + "' and way = '"
					+ FileTransferInfo.FileTransferWay.Incoming.toString() + "'";
			List<PendTransferFile> pendTransferFiles = PendTransferFile.getPendTransferFiles(connectionService.getApplicationContext(), where);
			MessageService messageService = MessageService.newMessageService(connectionService.getApplicationContext());
			for (PendTransferFile pending : pendTransferFiles) {
				// Rows without a session id or local path cannot be resumed; they are skipped and
				// left as they are.
				if (pending.getSessionId() == null || TextUtils.isEmpty(pending.getFilePath())) {
					continue;
				}
				Message message = TextUtils.isEmpty(pending.getMsgId()) ? null : messageService.getRawMessage(pending.getMsgId());
				// String attribute 258 of the stored raw message is parsed below as the file UUID;
				// a missing message gives no id.
				String fileId = message == null ? null : message.getStringAttribute(258);
				if (TextUtils.isEmpty(fileId)) {
					// not a chat file (e.g. a record-time picture), which its own screen restarts
					continue;
				}
				// A malformed id makes UUID.fromString throw, which ends the loop in the catch;
				// rows gathered before it are still queued.
				IncomingFileTransferInfo info = new IncomingFileTransferInfo(new File(pending.getFilePath()),
						new PeerId(pending.getTarget(), pending.getTargetComponentId()), UUID.fromString(fileId),
						pending.getSessionId(), pending.getFileName(), pending.getFileSize(), pending.getMimeType());
				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (this) {
			connecting.addAll(infos);
			notifyAll();
		}
	}

	public void notifyConnected() {
		// compareAndSet lets only the first call load the stored rows, even when connect events
		// race; later calls just wake a worker that is waiting for the connection.
		if (loadPendingTransferWhenConnected.compareAndSet(true, false)) {
			loadPendingIncomingFileTransferInfos();
		} else {
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public boolean cancelFileTransfer(UUID sessionId) {
		synchronized (this) {
			// The entry under negotiation is only flagged here; the worker checks the flag after
			// negotiating and cancels the transfer then.
			if (current != null && current.getSessionId().equals(sessionId)) {
				current.setCanceled();
				return true;
			}
			for (IncomingFileTransferInfo info : connecting) {
				if (info.getSessionId().equals(sessionId)) {
					// remove inside the for-each is followed at once by return, so the iterator is
					// never advanced after the change.
					connecting.remove(info);
					markCanceled(info);
					return true;
				}
			}
			// Iterating a synchronizedList needs its own lock, because callbacks remove from it
			// without the pool lock.
			synchronized (working) {
				for (IncomingFileTransferInfo info : working) {
					if (info.getSessionId().equals(sessionId)) {
						// cleanup happens in onCancel
						info.getIncomingFileTransfer().cancel();
						return true;
					}
				}
			}
			// Unknown ids, including transfers that have already finished, return false.
			return false;
		}
	}

	@Override
	public void run() {
		while (true) {
			IncomingFileTransferInfo info;
			synchronized (this) {
				// This is a single wait, not a loop; the queue and the connection are checked
				// again before any network call.
				if (!connectionService.isConnected()) {
					Log.d(TAG, "Connection broken, waiting for connection available");
					waitSilent();
				}
				if (connecting.size() == 0) {
					waitSilent();
					continue;
				}
				// The cap is 10 downloads at once; a listener that drops an entry wakes the worker
				// so it can go on.
				if (working.size() >= 10) {
					Log.d(TAG, "Too many incoming file transfer item working");
					waitSilent();
					continue;
				}
				info = connecting.remove(0);
				// current is set in the same locked step as the removal, so a cancel cannot miss
				// the entry between the two.
				current = info;
			}

			// If the connection drops after the entry is taken, the entry goes to the back of the
			// queue.
			if (!connectionService.isConnected()) {
				synchronized (this) {
					// try again once connected
					connecting.add(info);
					current = null;
				}
				continue;
			}

			if (info.isCanceled()) {
				markCanceled(info);
				synchronized (this) {
					current = null;
				}
				continue;
			}

			IncomingFileTransfer transfer;
			try {
				info.initialize();
				// The current offset is sent so the server resumes after the bytes already written
				// locally.
				transfer = connectionService.getConnection().sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(
						info.getSessionId(), info.getTarget(), info.getFileId(), info.getCurrentOffset());
				info.setIncomingFileTransfer(transfer);
				// Values already known from the stored row are kept; the server's values fill in
				// only an empty name, a non-positive size or an empty type.
				if (TextUtils.isEmpty(info.getFileName())) {
					info.setFileName(transfer.getFileName());
				}
				if (info.getFileSize() <= 0) {
					info.setFileSize(transfer.getFileSize());
				}
				if (TextUtils.isEmpty(info.getMimeType())) {
					info.setMimeType(transfer.getMimeType());
				}
				Log.d(TAG, "Negotiate incoming file transfer success [" + info.getFileName() + "]");
			} catch (IOException e) {
				Log.d(TAG, "Cannot open local file for [" + info.getFileName() + "]", e);
				markFailed(info);
				synchronized (this) {
					current = null;
				}
				continue;
			} catch (FileTransferException e) {
				Log.d(TAG, "Download refused [" + info.getFileName() + "]", e);
				closeQuietly(info);
				markFailed(info);
				synchronized (this) {
					current = null;
				}
				continue;
			} catch (Exception e) {
				// Any other error is treated as transient: the file is closed and the entry is
				// requeued unless it was cancelled in the meantime.
				Log.d(TAG, "Negotiate incoming file transfer error [" + info.getFileName() + "], scheduled transfer later", e);
				closeQuietly(info);
				synchronized (this) {
					if (info.isCanceled()) {
						markCanceled(info);
					} else {
						connecting.add(info);
					}
					current = null;
				}
				continue;
			}

			transfer.addFileTransferListener(new MyFileTransferListener(info));
			synchronized (this) {
				// A cancel that arrived during negotiation is honoured here; cleanup is left to
				// the listener's onCancel, as with cancels of working entries.
				if (info.isCanceled()) {
					current = null;
					transfer.cancel();
					continue;
				}
				working.add(info);
				current = null;
			}
			// This is called outside the lock, so cancellers and callbacks are not blocked while
			// receiving starts.
			transfer.startReceiveFile(info.getOutputStream());
			Log.d(TAG, "Receiving file data [" + info.getFileName() + "]");
		}
	}

	/**
	 * Close errors are only logged, so every cleanup path still goes on to mark the row.
	 */
	private void closeQuietly(IncomingFileTransferInfo info) {
		try {
			info.closeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the message id through the stored transfer row; returns null when the row or its msgId
	 * is missing.
	 */
	private String msgIdOf(IncomingFileTransferInfo info) {
		PendTransferFile pending = FileTransferService.newFileTransferService(connectionService.getApplicationContext())
				.getPendTransferFile(info.getSessionId());
		return pending == null ? null : pending.getMsgId();
	}

	/**
	 * The store updates are best effort; the error event fires even if they throw.
	 */
	private void markFailed(IncomingFileTransferInfo info) {
		try {
			FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateStatusToError(info.getSessionId());
			String msgId = msgIdOf(info);
			if (msgId != null) {
				MessageService.newMessageService(connectionService.getApplicationContext()).setMessageSendFailed(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgEventService.newInstance(connectionService).fireError(info.getFileTransferInfo());
	}

	/**
	 * This mirrors markFailed: the row and message are marked cancelled, then the cancel event
	 * fires regardless.
	 */
	private void markCanceled(IncomingFileTransferInfo info) {
		try {
			FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateStatusToCancel(info.getSessionId());
			String msgId = msgIdOf(info);
			if (msgId != null) {
				MessageService.newMessageService(connectionService.getApplicationContext()).setMessageSendCancel(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgEventService.newInstance(connectionService).fireCanceled(info.getFileTransferInfo());
	}

	/**
	 * Marks the download and its message received; a voice message also gets its length.
	 */
	private void markCompleted(IncomingFileTransferInfo info) {
		// The row is read again after its status is updated to find its message; a payload with
		// MIME type audio/rimchat also gets its voice length stored from the file.
		try {
			FileTransferService fileTransferService = FileTransferService.newFileTransferService(connectionService.getApplicationContext());
			fileTransferService.updateStatusToSuccess(info.getSessionId());
			PendTransferFile pending = fileTransferService.getPendTransferFile(info.getSessionId());
			if (pending != null && pending.getMsgId() != null) {
				MessageService messageService = MessageService.newMessageService(connectionService.getApplicationContext());
				messageService.setMessageSendSuccess(pending.getMsgId());
				if ("audio/rimchat".equals(pending.getMimeType()) && !TextUtils.isEmpty(pending.getFilePath())) {
					messageService.updateVoiceMessageLength(pending.getMsgId(), new File(pending.getFilePath()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgEventService.newInstance(connectionService).fireCompleted(info.getFileTransferInfo());
	}

	/**
	 * Lets the worker check the queue and the 10-entry cap again after a working entry ends.
	 */
	private void wakeUp() {
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Each started download gets its own listener bound to its info; its end callbacks close the
	 * file, drop the entry from working and settle the final state.
	 */
	private class MyFileTransferListener implements FileTransferListener {
		private IncomingFileTransferInfo info;
		/** -1: no progress event fired yet */
		private long lastFired = -1L;

		private MyFileTransferListener(IncomingFileTransferInfo info) {
			this.info = info;
		}

		@Override
		public void onDataProcessed(FileTransfer fileTransfer, long totalSize, long currentSize) {
			// Stored progress is updated on every callback; only the UI events are throttled.
			FileTransferService.newFileTransferService(connectionService.getApplicationContext()).updateSentSize(info.getSessionId(), currentSize);
			// at most one progress event a second, and always the last one
			if (lastFired == -1L || System.currentTimeMillis() - lastFired >= 1000L || currentSize == totalSize) {
				MsgEventService.newInstance(connectionService).fireDataProcessed(info.getFileTransferInfo(), totalSize, currentSize);
				lastFired = System.currentTimeMillis();
			}
		}

		@Override
		public void onComplete(FileTransfer fileTransfer) {
			closeQuietly(info);
			working.remove(info);
			// The hash check is skipped when no expected hash was given; a mismatch marks the
			// download failed instead of complete.
			byte[] expected = info.getHash();
			if (expected != null && expected.length > 0 && !Arrays.equals(expected, info.getLocalHash())) {
				Log.d(TAG, "Hash mismatch, file content invalid [" + info.getFileName() + "]");
				markFailed(info);
				wakeUp();
				return;
			}
			markCompleted(info);
			wakeUp();
		}

		@Override
		public void onCancel(FileTransfer fileTransfer) {
			closeQuietly(info);
			working.remove(info);
			markCanceled(info);
			wakeUp();
		}

		@Override
		public void onError(FileTransfer fileTransfer, Throwable cause) {
			closeQuietly(info);
			working.remove(info);
			// FileContentInvalidException is final and marked failed; every other cause requeues
			// the entry without marking it.
			if (cause instanceof FileContentInvalidException) {
				markFailed(info);
				wakeUp();
			} else {
				// network trouble: resume later from the bytes already written
				synchronized (IncomingFileTransferPool.this) {
					connecting.add(info);
					IncomingFileTransferPool.this.notifyAll();
				}
			}
		}
	}
}
