/*
 * Model for a supplier fragment that sends no requests; parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class SupplierModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

}
