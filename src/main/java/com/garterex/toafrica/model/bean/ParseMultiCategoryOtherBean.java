/*
 * Fills the inherited DemandCategoryBean list either directly or through its own categoryList
 * field.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * 专门应对这种多重json数据的解析
 */
public class ParseMultiCategoryOtherBean extends MultiResultBean<DemandCategoryBean> {
	
	public  List<DemandCategoryBean> categoryList;
	
	public List<DemandCategoryBean> getDataList() {
		return super.getDataList();
	};
	public void setDataList(List<DemandCategoryBean> BuyDemandListItemBean) {
		super.setDataList(BuyDemandListItemBean);
	}
	public List<DemandCategoryBean> getCategoryList() {
		return categoryList;
	}
	/**
	 * Puts one list reference into both categoryList and the inherited data list, so both getters
	 * agree; setDataList by itself does not touch categoryList.
	 */
	public void setCategoryList(List<DemandCategoryBean> categoryList) {
		this.categoryList = categoryList;
		this.setDataList(categoryList);
	}
}
