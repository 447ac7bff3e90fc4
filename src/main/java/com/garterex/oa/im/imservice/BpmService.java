/*
 * Wraps the business-process workflow calls of the OA client. Each invoke method sends one remote
 * request through a fresh ServiceInvokers: the operation name, a JSON parameter object, the text
 * shown while loading, and the caller's success and failure callbacks. Results come back only
 * through those callbacks, and no request state is kept between calls. invokeAvailableBpm pairs
 * with createAvailableBpm, which turns the JSON it delivers into an array of AvailableBpm entries.
 * Every method reads resources or application state through the Context given to getInstance.
 */
package com.garterex.oa.im.imservice;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.oa.OaApplication;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.model.AvailableBpm;
import com.garterex.platform.invoke.InvokeUrl;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.JsonHelper;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新流程
 * 
 */
public class BpmService implements IOaInterface {
	/**
	 * Used for the loading string, the application object that holds the company account, and
	 * every ServiceInvokers call, so it must stay valid while requests are pending.
	 */
	private Context context;
	public final static String TAG_BPM = "bpm.";

	/**
	 * Every call builds a new instance, so callers never share state through it.
	 */
	public static BpmService getInstance(Context context) {
		return new BpmService(context);
	}

	private BpmService(Context context) {
		if (this.context == null) {
			this.context = context;

		}
	}

	// 获取域名
	public String getBpmDomain() {
		// Prefixes TAG_BPM to the company account domain, so a domain "x" yields "bpm.x". It
		// relies on getApplicationContext() being an OaApplication; any other application class
		// makes the cast throw.
		return TAG_BPM + ((OaApplication) context.getApplicationContext()).getCompanyAccountMgr().getCompanyAccountDomain();
	}

	// 获取可用BPM
	public void invokeAvailableBpm(String info, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		// The only call that sends no parameters. The caller's info string goes in the slot where
		// the other methods pass the loading text.
		new ServiceInvokers().invoke(context, InvokeUrl.getAvailableBpm.name(), null, info, successCallback, failureCallback);
	}

	// 获取流程可视化
	public void invokeBpmViewDef(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		// Operation names come from the InvokeUrl constant names via name(), so renaming one of
		// those constants changes the operation that gets requested.
		new ServiceInvokers().invoke(context, InvokeUrl.getBpmViewDef.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 新建OA流程
	public void invokeBpmCreate(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.startProcess.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 审批任务
	public void invokeBpmApprovalTask(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.doApprovalTask.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 当前处理节点
	public void invokeCurrentProcessTask(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.getCurrentProcessTask.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 获取下一节点信息
	public void invokeBpmParticipants(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.getBpmParticipants.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 添加评论
	public void invokeBpmAddComment(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.bpmAddComment.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 获取出差详细信息
	public void invokegetTravReimburseTraceSessions(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.getTravReimburseTraceSessions.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	// 获取出差签到信息
	public void invokegetTravReimburseSigns(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.getTravReimburseMobiSigns.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}

	/**
	 * 获取显示视图信息
	 */
	public void invokeDisplayView(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.getDisplayView.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}
	
	//处理待办任务  --- 加签 同意  驳回 会签
	public void  invokeBpmHandleTask(Long taskId,String nextApproval,String entityInfo,String method, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback){
		// Builds the request body here, unlike the other methods, which forward a JSON object the
		// caller has already made.
		JSONObject in = new JSONObject();
		
		JsonHelper.setLong(in, "taskId", taskId);
		// Sends nextApproval only when it is non-null and non-empty; otherwise the key is left out
		// of the request.
		if(!TextUtils.isEmpty(nextApproval)){
			JsonHelper.setString(in, "nextApproval", nextApproval);
		}
		try {
			// entityInfo must be JSON object text. If it does not parse, the stack trace is
			// printed and the request still goes out without entityInfo.
			in.put("entityInfo",new JSONObject(entityInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The operation name is the caller's raw method string, not an InvokeUrl constant, so a
		// single method serves agree, reject, countersign and added-signer actions.
		new ServiceInvokers().invoke(context, method, in, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}
	
	// 流程驳回
	public void invokeBpmReturn(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.processReturn.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}
	
	// 流程撤销
	public void invokeBpmCancel(JSONObject parms, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
		new ServiceInvokers().invoke(context, InvokeUrl.cancelProcess.name(), parms, context.getResources().getString(R.string.loading), successCallback, failureCallback);
	}
	
	/**
	 * Returns null if "success" is false, if "success" or "messages" is missing, or if any entry
	 * is malformed, because org.json getters throw JSONException and the catch turns that into
	 * null. Otherwise it returns an array that may be empty.
	 */
	public AvailableBpm[] createAvailableBpm(JSONObject m_obj) {
		try {
			if (m_obj.getBoolean("success")) {
				JSONArray objlist = m_obj.getJSONArray("messages");
				
				if (objlist == null) {
					return null;
				}

				List<AvailableBpm> tt_list = new ArrayList<AvailableBpm>();
				for (int tt = 0; tt < objlist.length(); ++tt) {
					JSONObject obj = objlist.getJSONObject(tt);
					AvailableBpm info = new AvailableBpm();
					info.setId(obj.has("id") ? obj.getString("id") : null);
					info.setVersion(obj.has("version") ? obj.getLong("version") : null);
					info.setName(obj.has("name") ? obj.getString("name") : null);

					// Skips entries without an id, version or name, so with three entries where
					// the second has no name, the result has two elements.
					if (TextUtils.isEmpty(info.getId()) || info.getVersion() == null || TextUtils.isEmpty(info.getName())) {
						continue;
					}

					tt_list.add(info);
				}
				// Keeps the order of the server's list, minus the skipped entries.
				return tt_list.toArray(new AvailableBpm[tt_list.size()]);
			}
			return null;
		} catch (JSONException e) {
			return null;
		}
	}



}
