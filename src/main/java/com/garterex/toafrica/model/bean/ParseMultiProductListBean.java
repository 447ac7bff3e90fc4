/*
 * Types the inherited list result as ProductsListBeen rows; getDataList and setDataList forward
 * straight to MultiResultBean and add no checks of their own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiProductListBean extends MultiResultBean<ProductsListBeen> {

	@Override
	public List<ProductsListBeen> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<ProductsListBeen> productsListItemBean) {
		super.setDataList(productsListItemBean);
	}
	

}
