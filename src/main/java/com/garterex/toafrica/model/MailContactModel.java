/*
 * Model for the mail contact screen that sends no requests of its own; it only passes the two
 * exception handlers to BaseFragmentModel, and parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class MailContactModel extends BaseFragmentModel<Object> {

    public MailContactModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}
