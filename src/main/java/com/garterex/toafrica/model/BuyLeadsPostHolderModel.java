/*
 * Supplies the choice lists and country data for a buy-lead post form. Quantity units, ship-terms
 * types and currency units are each loaded cache-first from ConfigCache, with a POST only when the
 * cache is empty. Each reply is parsed into a result bean, the full bean list is kept in a field,
 * and one display name per item is returned. The dialing code comes either from the SIM's country
 * matched against a resource array, or from the logged-in user's profile.
 */
package com.garterex.toafrica.model;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;

import java.util.ArrayList;
import java.util.List;

public class BuyLeadsPostHolderModel extends BaseHolderModel {
    private static final String TAG = "BuyLeadsPostHolderModel";

    /**
     * Each list has its own ConfigCache key, so the three replies are cached and read separately.
     */
    private final static String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    private final static String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private final static String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";

    /**
     * These hold the beans from the last successful load of each list, in the same order as the
     * returned names, so a picked index can be mapped back to its bean.
     */
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;
    private List<CurrencyUnitBean> currencyUnits;

    //获取order unit
    //获取数量单位项
    public List<String> getOrderUnitData() {
        List<String> orderUnitDatas = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");

        String response;
        // The cache is read first, so once a reply is stored the network is not hit again for this
        // list.
        response = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);
        if (TextUtils.isEmpty(response)) {
            response = conn.doPost();
            if (!TextUtils.isEmpty(response)) {
                // Only a non-empty reply is cached, so a failed fetch leaves the cache empty and
                // the next call tries the network again.
                ConfigCache.setUrlCache(response, CACHE_ORDER_UNIT_DATA);
            }
        }
        try {
            // An empty, null or unparseable reply, or a null data list, throws inside this try. It
            // is caught below, and the names gathered so far are returned, which is none if it
            // failed before the loop.
            QuantityUnitResultBean data = FastJsonUtils.getSingleBean(response, QuantityUnitResultBean.class);
            quantityUnits = data.getDataList();

            for (QuantityUnitBean unitItem: quantityUnits) {
                // Order units are shown by their English unit name. The other two lists use
                // getItemName instead.
                String unitItemName = unitItem.getUnitNameEn();
                //数据装载
                orderUnitDatas.add(unitItemName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderUnitDatas;
    }

    //获取ship terms type
    // /buy/getShipTermsTypes
    //获取交易方式
    public List<String> getShipTermsTypeData() {
        List<String> shipTermsTypeDatas = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
       conn.setMethod("/buy/getShipTermsTypes");

        String response;
        response = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);
        if (TextUtils.isEmpty(response)) {
            response = conn.doPost();
            if (!TextUtils.isEmpty(response)) {
                ConfigCache.setUrlCache(response, CACHE_SHIPTERMS_TYPE_DATA);
            }
        }
        try {
            // For example, a reply whose list holds items named A and B returns ["A", "B"] and
            // stores both beans in shipTermsTypes.
            ShipTermsTypeResultBean data = FastJsonUtils.getSingleBean(response, ShipTermsTypeResultBean.class);
            shipTermsTypes = data.getDataList();

            for (ShipTermsTypeBean typeItem: shipTermsTypes) {
                String typeItemName = typeItem.getItemName();
                //数据装载
                shipTermsTypeDatas.add(typeItemName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shipTermsTypeDatas;
    }

    //获取Currency Unit
    // /buy/getCurrencyUnits
    //货币单位项
    public List<String> getCurrencyUnitData() {
        List<String> currencyUnitDatas = new ArrayList<>();
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/buy/getCurrencyUnits");

        String response;
        response = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);
        if (TextUtils.isEmpty(response)) {
            response = conn.doPost();
            if (!TextUtils.isEmpty(response)) {
                ConfigCache.setUrlCache(response, CACHE_CURRENCY_UNIT_DATA);
            }
        }
        try {
            CurrencyUnitResultBean data = FastJsonUtils.getSingleBean(response, CurrencyUnitResultBean.class);
            // Same cache-then-parse flow as the other lists; any failure yields an empty or
            // partial list rather than an exception.
            this.currencyUnits = data.getDataList();

            for (CurrencyUnitBean unitItem: this.currencyUnits) {
                String unitItemName = unitItem.getItemName();
                //数据装载
                currencyUnitDatas.add(unitItemName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyUnitDatas;
    }


    //根据SIM卡获得国际区号
    public String[] getCountryCodeByPhone(Context context) {

        // Index 0 gets the matched ISO code and index 1 the dialing code. Both stay "" when no
        // resource entry matches.
        String[] country = new String[2];
        String countryIso = "";
        String countryCode = "";

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The SIM's country ISO is upper-cased so that it compares with the resource entries; the
        // manager must be available or this line throws.
        String phoneCountryCode = manager.getSimCountryIso().toUpperCase();

        Log.d(TAG, "phoneCountryCode : " + phoneCountryCode);

        Resources res = context.getResources();
        String[] codes = res.getStringArray(R.array.country_codes);
        // Each entry must have at least three comma-separated fields, or arr[2] throws
        // ArrayIndexOutOfBoundsException. The first match wins, and for an entry "a,b,c" whose c
        // equals the ISO, the result is {c, b}.
        for (String str : codes) {
            String arr[] = str.split(",");

            if (arr[2].trim().equals(phoneCountryCode.trim())) {
                countryIso = arr[2];
                countryCode = arr[1];
                break;
            }
        }

        country[0] = countryIso;
        country[1] = countryCode;

        return country;
    }

    //获取 国际区号
    public String[] getCountryCodeByUserInfo() {
        // Index 0 is the user's country code and index 1 the country name, which is a different
        // layout from getCountryCodeByPhone. A null user info throws NullPointerException.
        String[] country = new String[2];

        //获取country code
        String userCountryCode = CommonConstants.getUserInfoBean().getCountryCode();
        String userCountryName = CommonConstants.getUserInfoBean().getCountryName();
        country[0] = userCountryCode;
        country[1] = userCountryName;
        return country;

    }

}
