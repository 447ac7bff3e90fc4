/*
 * Types the inherited list result as FavoriteSupplierBeen items; only the getter is marked
 * @Override, but both accessors override and delegate to MultiResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiSupplierBean extends MultiResultBean<FavoriteSupplierBeen> {

    @Override
    public List<FavoriteSupplierBeen> getDataList() {
	return super.getDataList();
    }

    public void setDataList(List<FavoriteSupplierBeen> favoriteSupplierBeen) {
	super.setDataList(favoriteSupplierBeen);
    }

}
