/*
 * Sends a message from the signed-in user to a supplier and reads the reply. postSend takes the
 * sender fields from CommonConstants' current user info. It posts as a multipart form with no
 * attachments and returns the raw response. getPostResult turns that response into a success flag.
 */
package com.garterex.toafrica.model;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class ContactSupplierModel extends BaseModel {
	public ContactSupplierModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}

	public String postSend(long supplierId,String supplierUserName,String subject,String message){
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/message/contactSupplier");

		conn.putBody("fromUserId", CommonConstants.getUserInfoBean().getId());
		conn.putBody("fromUserName", CommonConstants.getUserInfoBean().getUserName());
		conn.putBody("toUserId", supplierId);
		conn.putBody("toUserName",supplierUserName);
		conn.putBody("subject",subject);
		conn.putBody("content",message);
		// Passing null means no files, so the form carries only the text fields above.
		return conn.uploadFileForm(null);
	}
	public boolean getPostResult(String result) {
		JSONObject jsonObject = JSONObject.parseObject(result);
		String message = jsonObject.getString("message");
		// getIntValue yields 0 when code is absent, so such a reply counts as a failure.
		int code = jsonObject.getIntValue("code");
		return "Success.".equals(message)&&code==1;
	}
}
