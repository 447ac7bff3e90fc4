/*
 * Types the inherited list result as BuyDemandDetailBean items; the accessors lack @Override but
 * still override the superclass methods and only delegate to them.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyingDemandDetailDataBean extends MultiResultBean<BuyDemandDetailBean>{

	public List<BuyDemandDetailBean> getDataList() {
		return super.getDataList();
	};
	public void setDataList(List<BuyDemandDetailBean> BuyDemandDetailBean) {
		super.setDataList(BuyDemandDetailBean);
	}
}
