/*
 * Model with no requests of its own: it passes the network and JSON-parse error handlers to
 * BaseFragmentModel and parses nothing, returning null from parseResultData.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandFilterModel extends BaseFragmentModel<Object> {
    public BuyDemandFilterModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
