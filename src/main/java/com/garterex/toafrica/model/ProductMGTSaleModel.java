/*
 * Fragment model that adds only its constructor and a parseResultData that always returns null.
 * Parsed results from this model are therefore never usable.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class ProductMGTSaleModel extends BaseFragmentModel<Object> {

    public ProductMGTSaleModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                               IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

}
