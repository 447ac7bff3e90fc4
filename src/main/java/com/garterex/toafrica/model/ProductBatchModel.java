/*
 * Fragment model whose only network call, repostProductData, resets the inherited conn and posts
 * it with nothing added after the reset. Its other methods, including parseResultData, return
 * null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class ProductBatchModel extends BaseFragmentModel<Object> {

    public ProductBatchModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                             IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String repostProductData() {
        // conn is reused across calls, so it is reset before the post.
        conn.reset();
        return conn.doPost();
    }

    public String unpostedProductData() {
        return null;
    }

    public String deleteProductData() {
        return null;
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

}
