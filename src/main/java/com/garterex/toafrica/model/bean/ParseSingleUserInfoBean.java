/*
 * Fixes the single-object result to a UserInfoBean and adds a separate company field, which is
 * kept apart from the inherited data object and set on its own.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleUserInfoBean extends SingleResultBean<UserInfoBean> {
	
	private UserCompanyInfoBean company;
	@Override
	public UserInfoBean getData() {
		return super.getData();
	}
	
	@Override
	public void setData(UserInfoBean data) {
		super.setData(data);
	}
	public UserCompanyInfoBean getCompany() {
		return company;
	}
	public void setCompany(UserCompanyInfoBean company) {
		this.company = company;
	}
	
	
}
