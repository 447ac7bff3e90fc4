/*
 * Binds the inherited list result to BrandBean elements; getDataList and setDataList just pass
 * through to MultiResultBean without adding behavior.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBrandBean extends MultiResultBean<BrandBean> {

	@Override
	public List<BrandBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<BrandBean> BrandBean) {
		super.setDataList(BrandBean);
	}
}
