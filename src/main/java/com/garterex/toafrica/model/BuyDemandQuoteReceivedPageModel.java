/*
 * Fragment model for the received-quote page. It passes both exception handlers to
 * BaseFragmentModel, and its parse step returns null for any reply, so it adds no parsing of its
 * own.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandQuoteReceivedPageModel extends BaseFragmentModel<Object> {
    public BuyDemandQuoteReceivedPageModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String resultData) {
        //收到的quote
        return null;
    }



}
