/*
 * Calls a named remote service method and returns its JSON reply. params[0] is the service name,
 * params[1] the parameters (sent through toString, or as null) and an optional params[2] the
 * service domain. The reply must parse as a JSON object with a boolean success field; a false
 * value turns its errors string into the failure. The progress dialog and cancel flag behave as in
 * CommandInvokeTask, with onPostExecute calling at most one callback and dismissing the dialog in
 * finally.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import org.json.JSONObject;

public class ServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {

	private Throwable exception;

	private JSONObject ret;

	private String waitMsg;

	private Context parent;
	private ImProgressDialog imProgressDialog;

	private SuccessCallback<JSONObject> success;
	private FailureCallback failure;

	/**
	 * Set by the dialog's cancel listener and checked before the call starts and again in
	 * onPostExecute.
	 */
	private boolean cancle=false;
	
	public ServiceInvokeTask(Context parent, String waitMsg, SuccessCallback<JSONObject> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;

		this.success = success;
		this.failure = failure;
	}

	protected void onPreExecute() {
		if (!TextUtils.isEmpty(waitMsg)) {
			try {
				if (parent instanceof Activity) {
					imProgressDialog = new ImProgressDialog(parent, waitMsg);
					imProgressDialog.setCancelable(true);
					
					imProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							try {
								cancle=true;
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
			if(cancle){
				return null;
			}
			return ServiceUtils.execute(parent, new ServiceCallback<Object>() {

				public Object execute(ConnectionService service) {
					if (service == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if (service.isConnected()) {
						String p1 = null;
						// A null parameter object is passed to rpcCall as null rather than as the
						// string "null".
						if (params[1] != null) {
							p1 = params[1].toString();
						}

						try {
							String rcs;
							// Three arguments choose the overload that takes the domain first; for
							// example, ServiceInvokers.invoke(false, ...) sends "personal" here.
							if (params.length == 3)
								rcs = service.getServiceHandler().rpcCall(params[2].toString(), params[0].toString(), p1);
							else
								rcs = service.getServiceHandler().rpcCall(params[0].toString(), p1);
							// A reply that is not a JSON object, or one without a boolean success
							// field, throws here and is wrapped by the catch below.
							ret = new JSONObject(rcs);
							boolean s = ret.getBoolean("success");
							if (!s) {
								// For a reply such as {"success":false,"errors":"x"}, exception
								// gets the message x and ret is cleared, so only the failure
								// callback runs.
								exception = new RuntimeException(ret.getString("errors"));
								ret = null;
							}
						} catch (Exception e) {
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
			// After a cancel, failure receives whatever exception the background step recorded,
			// which is null if it ran without error or was skipped.
			if(cancle){
				failure.onFailure(exception);
			}else{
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
		} catch (Exception e) {
			e.printStackTrace();
		}finally{	
			if(null!=imProgressDialog && imProgressDialog.isShowing()){
				imProgressDialog.dismiss();
			}
		}
	}
}
