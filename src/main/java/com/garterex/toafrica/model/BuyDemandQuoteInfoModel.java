/*
 * Loads the choices a buy or quote form offers as display strings: quantity units, ship terms
 * types, currency units and payment types. Each getter first reads a cached reply under its own
 * key. Only when the cache is empty does it make a blocking POST on conn, and it caches any
 * non-empty reply. It then parses the text and collects one name per entry, in the order the
 * server listed them. The first three getters also keep the parsed beans in fields, so index i of
 * a returned list matches index i of the stored list.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;

import java.util.ArrayList;
import java.util.List;

public class BuyDemandQuoteInfoModel extends BaseHolderModel {

    /**
     * Each key names a separate cache entry. Changing a key makes replies stored under the old key
     * unreachable, so the next call goes back to the server.
     */
    private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";
    private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    private static final String CACHE_PAYMENT_TYPE_DATA = "cache_currency_payment_type_data";

    /**
     * Set by getOrderUnitData and replaced on each call. It stays null until that getter has
     * parsed a reply.
     */
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;
    private List<CurrencyUnitBean> currencyUnits;


    public List<String> getOrderUnitData() {
        List<String> items = new ArrayList<>();
        // conn is reset and configured even on a cache hit. The request only goes out when the
        // cache is empty.
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");

        String cacheResult = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);
        String result = cacheResult;
        // TextUtils.isEmpty treats null and "" the same, so a missing cache entry also triggers
        // the request.
        if (TextUtils.isEmpty(cacheResult)) {
            result = conn.doPost();
            // An empty reply is not cached, so the next call asks the server again.
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_ORDER_UNIT_DATA);
            }
        }
        // Any failure is caught, such as a null reply or a missing list. The list is then returned
        // empty, or partly filled if a later entry failed. Names come from getUnitNameEn.
        try {
            QuantityUnitResultBean quantityUnitResultBean = FastJsonUtils.getSingleBean(result, QuantityUnitResultBean.class);
            quantityUnits = quantityUnitResultBean.getDataList();
            for (QuantityUnitBean quantityUnitBean : quantityUnits) {
                items.add(quantityUnitBean.getUnitNameEn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Same cache-then-request flow as getOrderUnitData, with its own key. The parsed beans are
     * kept in shipTermsTypes and the names come from getItemName.
     */
    public List<String> getShipTermsTypeData() {
        List<String> items = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/buy/getShipTermsTypes");
        String cacheResult = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);
        String result = cacheResult;
        if (TextUtils.isEmpty(cacheResult)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_SHIPTERMS_TYPE_DATA);
            }
        }
        try {
            ShipTermsTypeResultBean shipTermsTypeResultBean = FastJsonUtils.getSingleBean(result, ShipTermsTypeResultBean.class);
            shipTermsTypes = shipTermsTypeResultBean.getDataList();
            for (ShipTermsTypeBean shipTermsTypeBean : shipTermsTypes) {
                items.add(shipTermsTypeBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Same flow, keyed by CACHE_CURRENCY_UNIT_DATA. The parsed beans are kept in currencyUnits.
     */
    public List<String> getCurrencyUnitData() {
        List<String> items = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/buy/getCurrencyUnits");
        String cacheResult = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);
        String result = cacheResult;
        if (TextUtils.isEmpty(cacheResult)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_CURRENCY_UNIT_DATA);
            }
        }
        try {
            CurrencyUnitResultBean currencyUnitResultBean = FastJsonUtils.getSingleBean(result, CurrencyUnitResultBean.class);
            currencyUnits = currencyUnitResultBean.getDataList();
            for (CurrencyUnitBean currencyUnitBean : currencyUnits) {
                items.add(currencyUnitBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Same flow. The payment type beans are kept only in a local variable, so only their names
     * outlive the call.
     */
    public List<String> getPaymenTypeData() {
        List<String> items = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/quote/getPaymentTypes");
        String cacheResult = ConfigCache.getUrlCache(CACHE_PAYMENT_TYPE_DATA);
        String result = cacheResult;
        if (TextUtils.isEmpty(cacheResult)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_PAYMENT_TYPE_DATA);
            }
        }

        try {
        ParseMultiPaymentTypeResultBean singlePaymentTypeResultBean = FastJsonUtils.getSingleBean(result, ParseMultiPaymentTypeResultBean.class);
        List<PaymentTypeBean> paymentTypes = singlePaymentTypeResultBean.getDataList();
        for (PaymentTypeBean paymentTypeBean : paymentTypes) {
            items.add(paymentTypeBean.getItemName());
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

            return items;
    }


}
