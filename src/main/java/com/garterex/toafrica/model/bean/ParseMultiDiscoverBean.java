/*
 * Types the inherited list result as DiscoverBean entries; both overridden accessors hand straight
 * through to MultiResultBean and keep no state of their own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiDiscoverBean extends MultiResultBean<DiscoverBean> {
	
	@Override
	public List<DiscoverBean> getDataList() {
		return super.getDataList();
	}
	@Override
	public void setDataList(List<DiscoverBean> DiscoverBean) {
		super.setDataList(DiscoverBean);
	}
	
}
