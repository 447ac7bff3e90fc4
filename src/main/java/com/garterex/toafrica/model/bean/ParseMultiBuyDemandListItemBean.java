/*
 * Types the inherited list result as BuyDemandListItemDetailBean items, using the detail bean as
 * the element type; both accessors simply delegate to MultiResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandListItemBean extends MultiResultBean<BuyDemandListItemDetailBean> {

	@Override
	public List<BuyDemandListItemDetailBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<BuyDemandListItemDetailBean> BuyDemandListItemBean) {
		super.setDataList(BuyDemandListItemBean);
	}

}
