/*
 * Requests the list of ship terms types for the supplier order delivery edit screen.
 * getTradeTermData resets the shared httpCore, sets the mall-api base and the method path, then
 * posts with no body, so the result reaches only the caller's RequestCallback. parseResultData
 * always returns null, and the model keeps no parsed data of its own.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;

import java.util.List;

public class SupplierOrderDeliveryEditModel extends BaseFragmentModel<Object> {

    private static final String CACHE_CURRENCY_UNIT_DATA="cache_currency_unit_data";
    private static final String CACHE_ORDER_UNIT_DATA="cache_order_unit_data";
    private static final String CACHE_SHIPTERMS_TYPE_DATA="cache_shipterm_type_data";

    private List<CurrencyUnitBean> currencyUnits;
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public void getTradeTermData(RequestCallback<?> requestCallback){
        // Resetting before the URL and method are set keeps this request apart from the previous
        // one built on the same shared httpCore.
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/buy/getShipTermsTypes");
        httpCore.doPost(requestCallback);
    }
}
