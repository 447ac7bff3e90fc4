/*
 * Types the inherited list result as OrderMGCommonBean items, with accessors that only delegate.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderMGCommonBean extends MultiResultBean<OrderMGCommonBean> {
    @Override
    public List<OrderMGCommonBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderMGCommonBean> orderMGCommonBeans) {
        super.setDataList(orderMGCommonBeans);
    }

	/**
	 * Returns the superclass toString unchanged, so the output depends on what MultiResultBean or
	 * Object provides.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
