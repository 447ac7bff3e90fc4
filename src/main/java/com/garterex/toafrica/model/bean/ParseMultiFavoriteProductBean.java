/*
 * Types the inherited list result as FavoriteProductBean entries; getDataList and setDataList only
 * forward to MultiResultBean, which keeps the list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiFavoriteProductBean extends MultiResultBean<FavoriteProductBean> {

	@Override
	public List<FavoriteProductBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<FavoriteProductBean> favoriteProductBeans) {
		super.setDataList(favoriteProductBeans);
	}
	
}
