/*
 * Extends the base result with three integer fields, a status, a subscription flag and a
 * subscription id, each with plain accessors.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

public class ParseSubscribeCheckBean extends BaseResultBean{
	
	private int status;
	//是否订阅 ,0为未订阅，1为已订阅
	private int isSubscribe;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * An ordinary int field despite sitting between the accessors; it reads 0 when never set.
	 */
	private int subscribeId;
	
	public int getSubscribeId() {
		return subscribeId;
	}
	public void setSubscribeId(int subscribeId) {
		this.subscribeId = subscribeId;
	}
	public int getIsSubscribe() {
		return isSubscribe;
	}
	public void setIsSubscribe(int isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	@Override
	public String toString() {
		return "ParseSubscribeCheckBean [status=" + status + ", subscribeId=" + subscribeId + ", isSubscribe="
				+ isSubscribe + "]";
	}
	
	
}
