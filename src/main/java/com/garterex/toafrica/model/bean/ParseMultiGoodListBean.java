/*
 * Types the inherited list result as GoodListBean items; the accessors carry no @Override, yet
 * they override the superclass pair and only delegate.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * 购买意向列表  获取商品名列表
 */
public class ParseMultiGoodListBean extends MultiResultBean<GoodListBean>{
	
	public List<GoodListBean> getDataList() {
		return super.getDataList();
	};
	public void setDataList(List<GoodListBean> GoodListBean) {
		super.setDataList(GoodListBean);
	}
}
