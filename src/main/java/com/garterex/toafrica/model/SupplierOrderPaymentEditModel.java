/*
 * Fetches the list of payment types for the payment edit screen. getPaymentTermList resets the
 * shared httpCore and posts with no body through plain doPost rather than the progress variant.
 * parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierOrderPaymentEditModel extends BaseFragmentModel<Object>  {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public void getPaymentTermList(RequestCallback<?> requestCallback){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/quote/getPaymentTypes");

        httpCore.doPost(requestCallback);
    }

}
