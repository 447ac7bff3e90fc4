/*
 * Downloads one file, identified by a UUID string, into memory and hands the bytes to a callback.
 * onPreExecute shows a progress dialog that the user cannot cancel. doInBackground starts an
 * incoming file transfer through the connection service, copies it into a byte buffer and blocks
 * on a latch until the transfer listener reports completion, error or cancel, or 30 seconds pass.
 * The outcome goes into ret or exception, and onPostExecute closes the dialog and calls success or
 * failure from those fields.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garterex.im.client.ImException;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {

	/**
	 * Set from the outer catch, from the listener's onError, or at the end of the wait; any
	 * non-null value sends the result to the failure callback.
	 */
	private Throwable exception;
	/**
	 * Filled only when the transfer reports completion before the wait ends.
	 */
	private byte[] ret;

	private ProgressDialog pd;
	private String waitMsg;

	private Activity parent;

	private SuccessCallback<byte[]> success;
	private FailureCallback failure;

	private IncomingFileTransfer fileTransfer;

	public DownloadServiceInvokeTask(Activity parent, String waitMsg, SuccessCallback<byte[]> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.success = success;
		this.failure = failure;
	}

	protected void onPreExecute() {
		// Indeterminate and not cancelable, so the dialog stays open until onPostExecute dismisses
		// it.
		pd = ProgressDialog.show(parent, null, waitMsg, true, false);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			final String url = (String) params[0];
			// UUID.fromString throws IllegalArgumentException when this string is not a valid
			// UUID.
			final String fileId = (String) params[1];

			return ServiceUtils.execute(parent.getApplicationContext(), new ServiceCallback<Object>() {

				public Object execute(ConnectionService service) {
					if (service == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if (service.isConnected()) {
						String domain = ((OaApplication) parent.getApplication()).getCompanyAccountMgr().getCompanyAccountDomain();

						// The latch is released on completion, error and cancel alike, so this
						// flag is what tells a finished download apart from the other two.
						final AtomicBoolean complete = new AtomicBoolean(false);

						final CountDownLatch flag = new CountDownLatch(1);

						final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

						try {
							// The transfer is requested from a PeerId with an empty first part and
							// the company account domain, starting at offset 0.
							IncomingFileTransfer transfer = service.getConnection().sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(null,
									new PeerId("", domain), UUID.fromString(fileId), 0L);

							transfer.addFileTransferListener(new FileTransferListener() {

								@Override
								public void onError(FileTransfer fileTransfer, Throwable exception) {
									DownloadServiceInvokeTask.this.exception = exception;
									flag.countDown();
								}

								@Override
								public void onDataProcessed(FileTransfer fileTransfer, long processed, long total) {

								}

								@Override
								public void onComplete(FileTransfer fileTransfer) {
									complete.set(true);
									flag.countDown();
								}

								@Override
								public void onCancel(FileTransfer fileTransfer) {
									flag.countDown();
								}
							});

							// Received data is written into the in-memory buffer, so the whole
							// file is held in memory before it is returned.
							transfer.startReceiveFile(buffer);
						} catch (ImException e) {
							exception = e;
							return null;
						}

						try {
							// The boolean returned by await is ignored, so after 30 seconds with
							// no event the flow falls through to the complete check and is
							// reported like a cancel.
							flag.await(30L, TimeUnit.SECONDS);
							if (complete.get()) {
								ret = buffer.toByteArray();
							} else {
								// An error recorded by onError is kept; only when there is none is
								// the cancel message stored.
								if (exception == null) {
									exception = new ImException("文件传输已取消");
								}
							}
						} catch (Exception e) {
							exception = e;
						}
					} else {
						throw new RuntimeException("未连接到服务器");
					}
					return null;
				}
			});
		} catch (Exception e) {
			this.exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		// The dialog is dismissed before the callbacks run, so a callback can open its own UI.
		if (null != pd && pd.isShowing()) {
			pd.dismiss();
		}

		if (this.exception == null) {
			if (success != null) {
				success.onSuccess(ret);
			}
		}
		if (this.exception != null) {
			if (failure != null) {
				failure.onFailure(this.exception);
			}
		}
	}
}
