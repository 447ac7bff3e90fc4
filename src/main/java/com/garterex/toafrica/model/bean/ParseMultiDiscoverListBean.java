/*
 * Types the inherited list result as DiscoverListBean rows; getDataList and setDataList defer
 * entirely to MultiResultBean, so this class holds no fields of its own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiDiscoverListBean extends MultiResultBean<DiscoverListBean> {

	@Override
	public List<DiscoverListBean> getDataList() {
		return super.getDataList();
	}
	
	@Override
	public void setDataList(List<DiscoverListBean> discoverListBean) {
		super.setDataList(discoverListBean);;
	}

}
