/*
 * Sends one request Command over the IM connection on a background thread and collects a reply
 * that may arrive as several Command packets with the request's id. The packet filter adds each
 * matching chunk's byte-array attribute 1 to a buffer, and a final frame of command type 1 gets
 * the whole buffer as its attribute 1. onPreExecute may show a cancelable dialog, doInBackground
 * stores the reply in ret or the error in exception, and onPostExecute passes either one to the
 * callbacks.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 流式命令的调用任务.
 */
public class StreamCommandInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface{
	/**
	 * Used both as the dialog owner and as the context given to ServiceUtils; a dialog is only
	 * created when it is an Activity.
	 */
	private Context parent;
	private String waitMsg;
	private CommandCallback result;
	private FailureCallback failure;
	private Throwable exception;
	private Command ret;
	private ImProgressDialog imProgressDialog;
	/**
	 * Set only by the dialog's cancel listener and checked before sending and again in
	 * onPostExecute, so a request already sent still runs to the end but its reply is not
	 * delivered.
	 */
	private boolean cancel=false;


	public StreamCommandInvokeTask(Context parent, String waitMsg,
								   CommandCallback result, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.result = result;
		this.failure = failure;
	}

	@Override
	protected void onPreExecute() {
		// A null or empty wait message means no dialog, so the task runs with no visible progress
		// and cannot be cancelled by the user.
		if(!TextUtils.isEmpty(waitMsg)) {
			try {
				if (parent instanceof Activity) {
					imProgressDialog = new ImProgressDialog(parent,
							waitMsg);
					imProgressDialog.setCancelable(true);
					imProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							try{
								cancel = true;
								if (imProgressDialog!=null && imProgressDialog.isShowing()) {

									imProgressDialog.dismiss();

								}
							}catch (Exception e){
								e.printStackTrace();
							}

						}
					});

					imProgressDialog.show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			if(cancel){
				return null;
			}
			return ServiceUtils.execute(parent, new ServiceCallback<Object>(){
				@Override
				public Object execute(ConnectionService connService) {
					if(connService == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if(!connService.isConnected()) {
						throw new RuntimeException("未连接到服务器");
					}
					// Precondition: params[0] must be the Command to send, because its id is the
					// only thing used to match reply packets.
					final Command request = (Command)params[0];
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						Command result = (Command)connService.getConnection().sendPacketAndWait(request, new PacketFilter() {
							@Override
							public boolean accept(Packet p) {
								// Packets that are not Commands or have another id are skipped and
								// never touch the buffer.
								if(!(p instanceof Command)) return false;
								Command response = (Command)p;
								if(!response.getId().equals(request.getId())) return false;
								// A type 2 reply is accepted at once and none of its bytes are
								// buffered.
								if(response.getCommandType() == 2){
									return true;
								}else {
									try {
										bos.write(response.getByteArrayAttribute(1));
									} catch (IOException e) {
									}
									// Every other matching frame has already been buffered, and it
									// is accepted only when its byte attribute 0xffff is 0.
									return response.getByteAttribute(0xffff).intValue() == 0;
								}
							}
						});
						if(result.getCommandType() == 1){ // 最后一帧，将所有接收到的数据拼起来
							result.setByteArrayAttribute(1, bos.toByteArray());
						}
						// Kept in a field because the callback itself returns null, and
						// onPostExecute reads the reply from here.
						ret = result;
					}catch(Exception e) {
						throw new RuntimeException(e.getMessage(), e);
					}
					return null;
				}
			});
		}catch (Exception e) {
			// This catches the connection checks and the wrapped send errors, so onPostExecute
			// reports them through failure.
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try{
			if(cancel){
				// A cancelled request is always reported as a failure, even if a reply arrived.
				failure.onFailure(new RuntimeException("请求被撤消"));
			}else{
				if(exception == null && this.result != null) {
					this.result.onResult(ret);
				}
				if(exception != null && failure != null) {
					failure.onFailure(exception);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// Placed in finally so the dialog closes even when a callback throws.
			if(imProgressDialog != null && imProgressDialog.isShowing()) {
				imProgressDialog.dismiss();
			}
		}

	}
}
