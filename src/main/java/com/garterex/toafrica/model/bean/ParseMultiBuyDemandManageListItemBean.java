/*
 * Types the inherited list result as BuyDemandManageListItemBean items. The getter and setter add
 * no logic, so reading or writing the list goes straight through to MultiResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandManageListItemBean extends MultiResultBean<BuyDemandManageListItemBean> {

	@Override
	public List<BuyDemandManageListItemBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<BuyDemandManageListItemBean> BuyDemandListItemBean) {
		super.setDataList(BuyDemandListItemBean);
	}

}
