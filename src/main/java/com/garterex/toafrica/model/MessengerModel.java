/*
 * Model for the messenger screen that only forwards the network and JSON exception handlers to
 * BaseFragmentModel; it sends no requests, and parseResultData always returns null whatever string
 * it is given.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class MessengerModel extends BaseFragmentModel<Object> {

    private static final String TAG = "MessengerModel";

    public MessengerModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
