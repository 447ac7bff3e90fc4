/*
 * Extends MultiDataListBean with BindUserSelectBeen elements; its getter and setter only forward
 * to the superclass and add no checks.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiDataListBean;

import java.util.List;

public class ParseMultiUserBeen extends MultiDataListBean<BindUserSelectBeen> {

    @Override
    public List<BindUserSelectBeen> getDataList() {
        return super.getDataList();
    }

	@Override
	public void setDataList(List<BindUserSelectBeen> dataList) {
		super.setDataList(dataList);
	}
}
