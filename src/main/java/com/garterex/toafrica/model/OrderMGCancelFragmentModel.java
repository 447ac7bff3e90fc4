/*
 * Adds nothing to BaseModel: its constructor only passes the network and JSON exception handlers
 * on to the base class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class OrderMGCancelFragmentModel extends BaseModel {
    public OrderMGCancelFragmentModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }
}
