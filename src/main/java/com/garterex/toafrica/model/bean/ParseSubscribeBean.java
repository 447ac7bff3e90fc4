/*
 * Fixes the single-object result to a SubscribePostBean; the overridden accessors only delegate to
 * SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSubscribeBean extends SingleResultBean<SubscribePostBean> {

	@Override
	public SubscribePostBean getData() {
		return super.getData();
	}

	@Override
	public void setData(SubscribePostBean subscribePostBean) {
		super.setData(subscribePostBean);
	}
	
}
