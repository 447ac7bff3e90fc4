/*
 * Fixes the single-object result to a BuyDemandQuoteBuyerDataBean; the overridden getData and
 * setData simply forward to SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleBuyDemandQuoteBuyerDataBean extends SingleResultBean<BuyDemandQuoteBuyerDataBean>{

	@Override
	public BuyDemandQuoteBuyerDataBean getData() {
		return super.getData();
	}
	
	@Override
	public void setData(BuyDemandQuoteBuyerDataBean data) {
		super.setData(data);;
	}
}
