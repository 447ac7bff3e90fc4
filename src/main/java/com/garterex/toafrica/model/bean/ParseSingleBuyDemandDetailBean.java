/*
 * Fixes the single-object result to a BuyDemandDetailBean; getData and setData only delegate to
 * SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleBuyDemandDetailBean extends SingleResultBean<BuyDemandDetailBean>{

	@Override
	public BuyDemandDetailBean getData() {
		return super.getData();
	}
	
	@Override
	public void setData(BuyDemandDetailBean data) {
		super.setData(data);
	}
}
