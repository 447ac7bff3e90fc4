/*
 * A fragment model whose parseResultData always returns null. It adds nothing beyond the base
 * request handling built from the two exception handlers given to its constructor.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandPostModel extends BaseFragmentModel<Object> {

    public BuyDemandPostModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                              IJsonParseExceptionHandler jsonException) {
        super(netWorkExcetpionHandler,jsonException);
    }

    @Override
    public Object parseResultData(String resultString) {
        return null;
    }

}
