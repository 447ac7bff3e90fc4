/*
 * Sends one Command on a background thread and reports the reply on the UI thread. onPreExecute
 * may show a cancelable progress dialog; doInBackground gets the connection service through
 * ServiceUtils, sends params[0] and waits for a Command with the same id, keeping the reply in ret
 * or the error in exception; onPostExecute then calls at most one callback and closes the dialog.
 * The cancel flag, set from the dialog's cancel listener, is shared by all three steps.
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

public class CommandInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {

	/**
	 * Written on the background thread and read in onPostExecute to choose between the result and
	 * failure callbacks.
	 */
	private Throwable exception;

	private Command ret;

	private String waitMsg;

	private Context parent;
	private ImProgressDialog imProgressDialog;

	private CommandCallback result;
	private FailureCallback failure;

	/**
	 * Set on the UI thread when the user cancels the progress dialog; doInBackground reads it only
	 * before sending.
	 */
	private boolean cancel=false;
	
	public CommandInvokeTask(Context parent, String waitMsg, CommandCallback result, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;

		this.result = result;
		this.failure = failure;
	}

	protected void onPreExecute() {
		// The dialog appears only when waitMsg is non-empty and parent is an Activity; otherwise
		// the request runs with no dialog and cannot be cancelled by the user.
		if (!TextUtils.isEmpty(waitMsg)) {
			try {
				if (parent instanceof Activity) {
					imProgressDialog = new ImProgressDialog(parent, waitMsg);
					imProgressDialog.setCancelable(true);
					
					imProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							try {
								cancel=true;
								if(null!=imProgressDialog && imProgressDialog.isShowing()){
									imProgressDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					imProgressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			// Once the packet has been sent, cancelling does not stop the wait; the reply is
			// ignored later in onPostExecute instead.
			if(cancel){
				return null;
			}
			return ServiceUtils.execute(parent, new ServiceCallback<Object>() {

				public Object execute(ConnectionService service) {
					if (service == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if (service.isConnected()) {
						final Command command = (Command) params[0];
						try {
							// The filter accepts only a Command whose id equals the sent command's
							// id, so other incoming packets do not complete the wait.
							Command response = (Command) service.getConnection().sendPacketAndWait(command, new PacketFilter() {
								@Override
								public boolean accept(Packet packet) {
									if (packet instanceof Command)
										return ((Command) packet).getId().equals(command.getId());
									return false;
								}
							});
							// The reply is passed back through this field; the callback itself
							// returns null.
							CommandInvokeTask.this.ret = response;
						} catch (Exception e) {
							// Wraps the send error so it leaves execute as an unchecked exception
							// and is stored by the outer catch.
							throw new RuntimeException(e.getMessage(), e);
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

		try {
			// After a cancel, failure gets a new revoked-request exception even if a reply
			// arrived, and the result callback is skipped.
			if(cancel){
				failure.onFailure(new RuntimeException("请求被撤消"));
			}else{
				if (this.exception == null) {
					
					if (this.result != null) {
						this.result.onResult(ret);
					}
				}
				if (this.exception != null) {
					if (failure != null) {
						failure.onFailure(this.exception);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{	
			// Runs in finally, so the dialog closes even if a callback throws.
			if(null!=imProgressDialog && imProgressDialog.isShowing()){
				imProgressDialog.dismiss();
			}
		}
	}
}
