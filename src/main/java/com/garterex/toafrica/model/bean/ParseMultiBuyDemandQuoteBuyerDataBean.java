/*
 * Specializes the inherited list result for BuyDemandQuoteBuyerDataBean entries, with accessors
 * that delegate to MultiResultBean and a readable dump of its state.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandQuoteBuyerDataBean extends MultiResultBean<BuyDemandQuoteBuyerDataBean>{

	public List<BuyDemandQuoteBuyerDataBean> getDataList() {
		return super.getDataList();
	};
	public void setDataList(List<BuyDemandQuoteBuyerDataBean> quotedBuyerDataBean) {
		super.setDataList(quotedBuyerDataBean);
	}
	/**
	 * Reads the inherited dataList, pageInfo and totalNum fields directly, so those fields must
	 * stay visible to this subclass.
	 */
	@Override
	public String toString() {
		return "ParseMultiBuyDemandQuoteBuyerDataBean [dataList=" + dataList
				+ ", pageInfo=" + pageInfo + ", totalNum=" + totalNum + "]";
	}
	
	
}
