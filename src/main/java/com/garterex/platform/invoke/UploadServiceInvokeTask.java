/*
 * Uploads a set of input streams through the IM file-transfer channel and then makes one RPC call
 * whose JSON body carries the resulting transfer ids. doInBackground runs one UploadWorker per
 * stream in turn and writes each session UUID followed by "_" into the JSON object under that
 * stream's key. It then calls rpcCall with params[0] and that JSON, storing the parsed reply in
 * ret or any error in exception. A cancelable ProgressDialog may wrap the work, and pressing back
 * cancels the task so that no callback runs.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.ConcurrentEvent;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 文件上传的调用任务.
 */
public class UploadServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface{
	private ProgressDialog pd;
	private Activity parent;
	private String waitMsg;
	private SuccessCallback<JSONObject> success;
	private FailureCallback failure;
	private Throwable exception;
	/**
	 * Set by the dialog's cancel listener; together with isCancelled() it stops both reply parsing
	 * and the callbacks.
	 */
	private boolean pressBack;
	private JSONObject ret;

	/**
	 *
	 * @param parent :父activity
	 * @param waitMsg :提示信息
	 */
	public UploadServiceInvokeTask(Activity parent, String waitMsg, SuccessCallback<JSONObject> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.success = success;
		this.failure = failure;
		pressBack = false;
	}

	@Override
	protected void onPreExecute() {
		if(!TextUtils.isEmpty(waitMsg)) {
			pd = new ProgressDialog(parent);
			pd.setMessage(waitMsg);
			pd.setCancelable(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					pressBack = true;
					// cancel(true) also asks AsyncTask to interrupt the background thread.
					cancel(true);
				}
			});
			pd.show();
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			return ServiceUtils.execute(parent.getApplicationContext(), new ServiceCallback<Object>() {
				@Override
				public Object execute(ConnectionService connService) {
					if (connService == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if (!connService.isConnected()) {
						throw new RuntimeException("未连接到服务器");
					}
					try {
						// Precondition: params[2] must be a non-null map from JSON field name to
						// stream, and params[1] must be a non-null JSONObject whenever that map
						// has entries.
						Map<String, InputStream> fileObjects = (Map<String, InputStream>)params[2];
						Map<String, FutureTask<UUID>> futures = new HashMap<String, FutureTask<UUID>>();
						JSONObject post = (JSONObject)params[1];
						if(fileObjects.size() > 0) {
							for(Map.Entry<String, InputStream> e: fileObjects.entrySet()){
								FutureTask<UUID> ft = new FutureTask<UUID>(new UploadWorker(connService, e.getValue(), ""));
								// run() executes the worker on this thread, so files upload one
								// after another and each future is already done when get() is
								// called below.
								ft.run();
								futures.put(e.getKey(), ft);
							}
							for(Map.Entry<String, FutureTask<UUID>> e: futures.entrySet()){
								UUID t = e.getValue().get();
								if(t != null){
									// For example, key "photo" with session id X adds "photo":
									// "X_" to the body.
									post.put(e.getKey(), t.toString() + "_");
								}else {
									// A null id from any worker fails the whole call before the
									// RPC is sent.
									throw new Exception("上传文件失败");
								}
							}
						}
						// post is the same object as params[1], so the ids added above are part of
						// the serialized body.
						String ret = connService.getServiceHandler().rpcCall(params[0].toString(), params[1] == null ? null : params[1].toString());
						// If back is pressed during the call, the RPC still completes and only its
						// reply is thrown away.
						if(pressBack || isCancelled()) {
							return null;
						}
						UploadServiceInvokeTask.this.ret = new JSONObject(ret);
					}catch(Exception e) {
						// Upload and RPC errors are stored here instead of being thrown, so they
						// reach onPostExecute through the exception field.
						exception = e;
					}
					return null;
				}
			});
		}catch (Exception e) {
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		parent.runOnUiThread(new Runnable() {
			public void run() {
				// When cancelled from the dialog, the dialog has already closed itself, so nothing
				// more is shown or called.
				if(pressBack || isCancelled()) {
					return;
				}
				if(pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// The two checks exclude each other, so at most one callback runs.
				if(exception == null && success != null) {
					success.onSuccess(ret);
				}
				if(exception != null && failure != null) {
					failure.onFailure(exception);
				}
			}
		});
	}

	/**
	 * Uploads one stream and returns the transfer's session id, or null when the transfer is
	 * cancelled, fails or is interrupted.
	 */
	static class UploadWorker implements Callable<UUID> {
		private ConnectionService service;
		private InputStream is;
		private String fileName;
		private long fileSize;
		UploadWorker(ConnectionService service,
					 InputStream is, String fileName) throws IOException{
			this.service = service;
			this.is = is;
			this.fileName = fileName;
			// The value from available() is used as the file size, so the stream must report its
			// full length from the start.
			this.fileSize =is.available();
		}

		@Override
		public UUID call() throws Exception {
			ImConnection mFileTransferConnection = service.getConnection();
			OaApplication oaApp = (OaApplication)service.getApplicationContext();
			final OutgoingFileTransfer out = mFileTransferConnection.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
					new PeerId(""), new PeerId("",oaApp.getCompanyAccountMgr().getCompanyAccountDomain()),
					fileName, fileSize, "", new byte[]{});
			// onComplete stores the session id, while onCancel and onError store null, and
			// doInBackground treats null as a failed upload.
			final ConcurrentEvent event = new ConcurrentEvent<UUID>();
			out.addFileTransferListener(new FileTransferListener() {
				@Override
				public void onDataProcessed(FileTransfer fileTranser, long processed, long total){
				}

				@Override
				public void onComplete(FileTransfer fileTranser){
					event.set(fileTranser.getSessionId());
				}

				@Override
				public void onCancel(FileTransfer fileTranser) {
					event.set(null);
				}

				@Override
				public void onError(FileTransfer fileTranser, Throwable exception) {
					event.set(null);
				}
			});
			out.sendFile(is);
			try {
				return (UUID)event.get();
			} catch (InterruptedException e) {
			}
			return null;
		}
	}
}
