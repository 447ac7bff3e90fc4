/*
 * Sends a paged POST for messages addressed to the given user. The caller supplies the base URL
 * and method path, and the reply comes back through the callback.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class AmanboAssistantModel extends BaseModel {


	public AmanboAssistantModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	/**
	 *
	 * @param userId
	 * @param requestCallback 接受网络请求的接口
	 */
	public void postData(String userId, int pageNo, int pageSize, final RequestCallback<?> requestCallback, String url, String method){
		// Clears the shared httpCore first so URL, method and body from an earlier request do not
		// leak into this one.
		httpCore.reset();
		httpCore.setFullUrl(url);
		httpCore.setMethod(method);
		httpCore.putBody("toUserId", userId);
		httpCore.putBody("pageNo", pageNo);
		httpCore.putBody("pageSize", pageSize);
		// Sends asynchronously; the method returns nothing, and the result or failure reaches
		// requestCallback.
		httpCore.doPost(requestCallback);
	}
}
