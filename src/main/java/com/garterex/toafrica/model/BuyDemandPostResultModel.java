/*
 * A BaseModel with no members of its own. It only passes the network and JSON-parse exception
 * handlers to its base class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class BuyDemandPostResultModel extends BaseModel {

    public BuyDemandPostResultModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                                    IJsonParseExceptionHandler jsonException) {
        super(netWorkExcetpionHandler,jsonException);
    }

}
