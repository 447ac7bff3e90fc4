/*
 * Types the inherited list result as CountryBean entries; the getter and setter only forward to
 * MultiResultBean, so all storage lives in the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiCountryBean extends MultiResultBean<CountryBean> {

	@Override
	public List<CountryBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<CountryBean> countryBean) {
		super.setDataList(countryBean);;
	}

}
