/*
 * Fills the inherited DemandCategoryBean list either directly or through a separate categoryList
 * field.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * 专门应对这种多重json数据的解析
 */
public class ParseMultiCategoryBean extends MultiResultBean<DemandCategoryBean> {
	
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
	 * Stores the same list reference in categoryList and in the inherited data list, so both
	 * getters see it; calling setDataList alone leaves categoryList unchanged.
	 */
	public void setCategoryList(List<DemandCategoryBean> categoryList) {
		this.categoryList = categoryList;
		this.setDataList(categoryList);
	}
}
