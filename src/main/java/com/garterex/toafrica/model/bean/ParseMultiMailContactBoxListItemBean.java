/*
 * Types the inherited list result as MailContactBoxListItemBean items; getDataList and setDataList
 * pass values straight to MultiResultBean, so the superclass owns the stored list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiMailContactBoxListItemBean extends MultiResultBean<MailContactBoxListItemBean> {

	@Override
	public List<MailContactBoxListItemBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<MailContactBoxListItemBean> MailContactBoxListItemBean) {
		super.setDataList(MailContactBoxListItemBean);
	}

}
