/*
 * Model for the order product edit fragment; it sends no requests and parseResultData always
 * returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class SupplierOrderProductEditModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
