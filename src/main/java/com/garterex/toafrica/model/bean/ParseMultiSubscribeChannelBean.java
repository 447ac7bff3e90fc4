/*
 * Types the inherited list result as SubscribeChannelBean items; both accessors forward to
 * MultiResultBean, and the class keeps no state of its own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * 解析订阅频道列表
 */
public class ParseMultiSubscribeChannelBean extends MultiResultBean<SubscribeChannelBean>{

	@Override
	public List<SubscribeChannelBean> getDataList() {
		return super.getDataList();
	}
	
	@Override
	public void setDataList(List<SubscribeChannelBean> subscribeChannelBean) {
		super.setDataList(subscribeChannelBean);
	}
}
