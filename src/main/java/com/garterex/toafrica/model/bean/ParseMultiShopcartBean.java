/*
 * Types the inherited list result as ShopcartBean items and overrides only the two setters, which
 * forward to MultiResultBean; getDataList is inherited untouched.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;

import java.util.List;

/**
 * 购物车
 */
public class ParseMultiShopcartBean extends MultiResultBean<ShopcartBean>{
	@Override
	public void setDataList(List<ShopcartBean> ProductManagementListItemBean) {
		super.setDataList(ProductManagementListItemBean);
	}
	@Override
	public void setPageInfo(PageInfo pageInfo) {
		super.setPageInfo(pageInfo);
	}
}
