/*
 * Fragment model with no request of its own. It hands the exception handlers to BaseFragmentModel,
 * and its parseResultData returns null for every input.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class FavoriteSumModel extends BaseFragmentModel<Object> {

    public FavoriteSumModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String data) {
        return null;
    }
}
