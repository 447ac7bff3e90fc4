/*
 * A fragment model with no requests; parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class SubscribeManageModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String backgroundResult) {
        return null;
    }
}
