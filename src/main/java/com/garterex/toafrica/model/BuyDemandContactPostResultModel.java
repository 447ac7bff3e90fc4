/*
 * Model with no requests or parsing of its own; it only passes the network and JSON-parse error
 * handlers to BaseModel.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class BuyDemandContactPostResultModel extends BaseModel {

    public BuyDemandContactPostResultModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }
}
