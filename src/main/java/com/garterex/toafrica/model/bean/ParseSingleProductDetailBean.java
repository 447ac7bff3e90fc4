/*
 * Fixes the single-object result to a ProductDetailBean; both accessors only forward to
 * SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleProductDetailBean extends SingleResultBean<ProductDetailBean> {
	
	
	@Override
	public ProductDetailBean getData() {
		return super.getData();
	}
	
	@Override
	public void setData(ProductDetailBean data) {
		super.setData(data);
	}
	
}
