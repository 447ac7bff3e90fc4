/*
 * Model for the market title screen with a String result type; it makes no requests, and
 * parseResultData always returns null, leaving all behaviour to the inherited BaseFragmentModel.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class MarketTitleModel extends BaseFragmentModel<String>{

    public MarketTitleModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    @Override
    public String parseResultData(String resultData) {
        return null;
    }
}
