/*
 * Builds and sends the paged buy-demand list request through the shared httpCore and delivers the
 * response asynchronously to the caller's RequestCallback. It also lets the caller cancel pending
 * plain posts or file-carrying posts. Each list request resets httpCore before filling it, so
 * parameters never carry over from one call to the next.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class DemandModel extends BaseFragmentModel<Object> {

    public static final String TAG = "DemandModel";

    public DemandModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public <T> void getBuyDemandListDataResult(int queryType, int pageIndex, int pageSize, RequestCallback<T> callback) {

        httpCore.reset();
        httpCore.setFullUrl("http://api.tradeapp.example/mall-api").setMethod("/buy/list").putBody("pageNo", pageIndex).putBody("pageSize", pageSize).putBody("status", 1);
        String orderA = null;
        // Maps the query type to a sort key: 0 gives recommend, 1 gives new and 2 gives hot. Any
        // other value leaves orderA null, so the check below omits orderField1 and the request
        // carries no ordering field.
        switch (queryType) {
            case 0:
                orderA = "recommend";
                break;
            case 1:
                orderA = "new";
                break;
            case 2:
                orderA = "hot";
                break;
        }

        if (!TextUtils.isEmpty(orderA)) {
            httpCore.putBody("orderField1", orderA);
        }
        httpCore.doPost(callback);
    }

    /**
     * 取消普通请求
     */
    public void cancelAllNormalPost() {
        httpCore.cancelPost();
    }

    /**
     * 取消带文件的请求
     */
    public void cancelAllFormPost() {
        httpCore.cancelPostWithFile();
    }

    @Override
    public String getResultData() {
        return null;
    }

    @Override
    public Object parseResultData(String data) {
        return null;
    }

}
