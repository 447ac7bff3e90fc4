package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;

import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Facade that starts one AsyncTask per call; each method returns at once and reports through the
 * callbacks.
 */
public class ServiceInvokers {

	/**
	 * 调用 Command 的流式处理
	 * 
	 * @param parent
	 * @param cmd
	 * @param waitMsg
	 * @param result
	 * @param failure
	 */
	public void invokeStream(final Context parent, final Command cmd, final String waitMsg, final CommandCallback result, final FailureCallback failure) {
		new StreamCommandInvokeTask(parent, waitMsg, result, failure).execute(cmd);
	}

	/**
	 * 调用 Command 的请求响应处理
	 * 
	 * @param parent
	 * @param cmd
	 * @param waitMsg
	 * @param result
	 * @param failure
	 */
	public void invoke(final Context parent, final Command cmd, final String waitMsg, final CommandCallback result, final FailureCallback failure) {
		new CommandInvokeTask(parent, waitMsg, result, failure).execute(cmd);
	}

	/**
	 * 调用 Command 的请求响应处理
	 * 
	 * @param context
	 * @param comdId
	 * @param parms
	 * @param waitMsg
	 * @param result
	 * @param failure
	 */
	public void invoke(final Context context, int comdId, JSONObject parms, String waitMsg, final CommandCallback result, final FailureCallback failure) {
		Command c = new Command();
		// Addressed from the current user's IM number to the "zone" peer with command type 0.
		c.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
		c.setTo(new PeerId("", "zone"));
		c.setCommandType(0);
		c.setCommandId(comdId);
		if (parms != null)
			c.setStringAttribute(1, parms.toString());
		invoke(context, c, waitMsg, result, failure);
	}

	/**
	 * 调用服务方法并返回 JSON 格式的处理
	 * 
	 * @param parent
	 * @param url
	 *            服务全名
	 * @param params
	 *            参数
	 * @param waitMsg
	 * @param success
	 *            成功回调
	 * @param failure
	 *            失败回调
	 */
	public void invoke(final Context parent, final String url, final JSONObject params, final String waitMsg, final SuccessCallback<JSONObject> success, final FailureCallback failure) {
		// Two params mean no domain, so ServiceInvokeTask uses the two-argument RPC call.
		new ServiceInvokeTask(parent, waitMsg, success, failure).execute(url, params);
	}

	/**
	 * 调用服务方法并返回 JSON 格式的处理
	 * 
	 * @param parent
	 * @param url
	 *            服务定义名称
	 * @param serviceDomain
	 *            服务作用域 ( personal | 工作圈 | 群 的 Id )
	 * @param params
	 *            参数
	 * @param waitMsg
	 * @param success
	 *            成功回调
	 * @param failure
	 *            失败回调
	 */
	public void invoke(final Context parent, final String url, final String serviceDomain, final JSONObject params, final String waitMsg,
			final SuccessCallback<JSONObject> success, final FailureCallback failure) {
		new ServiceInvokeTask(parent, waitMsg, success, failure).execute(url, params, serviceDomain);
	}

	/**
	 * 调用服务方法并返回 JSON 格式的处理
	 * 
	 * @param work
	 *            使用工作 ( true ) 作为作用域 或者 个人 ( false )
	 * @param parent
	 * @param url
	 *            服务定义名称
	 * @param params
	 *            参数
	 * @param waitMsg
	 * @param success
	 *            成功回调
	 * @param failure
	 *            失败回调
	 */
	public void invoke(boolean work, final Context parent, final String url, final JSONObject params, final String waitMsg, final SuccessCallback<JSONObject> success,
			final FailureCallback failure) {

		// work sends no domain, leaving scope to the server default; otherwise the literal
		// "personal" is passed as the domain.
		if (work)
			new ServiceInvokeTask(parent, waitMsg, success, failure).execute(url, params);
		else
			new ServiceInvokeTask(parent, waitMsg, success, failure).execute(url, params, "personal");
	}

	/**
	 * 上传文件并且调用指定的服务方法
	 * 
	 * @param parent
	 * @param url
	 *            服务名称
	 * @param waitMsg
	 * @param params
	 * @param attachments
	 */
	public void invoke(final Activity parent, final String url, final String waitMsg, final JSONObject params, final Map<String, InputStream> attachments,
			final SuccessCallback<JSONObject> success, final FailureCallback failure) {
		new UploadServiceInvokeTask(parent, waitMsg, success, failure).execute(url, params, attachments);
	}

	/**
	 * 下载文件
	 * 
	 * @param parent
	 * @param url
	 *            服务地址
	 * @param waitMsg
	 * @param fileId
	 * @param success
	 * @param failure
	 */
	public void invoke(final Activity parent, final String url, final String waitMsg, final String fileId, final SuccessCallback<byte[]> success, final FailureCallback failure) {
		// The url is passed along, but the download task only uses fileId to locate the file.
		new DownloadServiceInvokeTask(parent, waitMsg, success, failure).execute(url, fileId);
	}
}
