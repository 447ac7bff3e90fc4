/*
 * Loads region lists for the address form and adds or edits a delivery address. obtainRegionData
 * queries the common-api host by parent region ID, and its reply goes through
 * parseCountryResultData. addDeliveryAddress and modifyDeliveryAddress post the same sixteen
 * address fields to the mall-api host, with modify also sending the address id. Each of their
 * replies goes through its matching parse method into a BaseResultBean. All requests share the
 * inherited conn, and each method resets it before setting URL, method and body.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

/**
 * 添加，修改收货地址用到的model
 */

public class OrderDeliveryAddressNewModel extends BaseModel {
    public OrderDeliveryAddressNewModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    /**
     * Only parentId is sent, so the caller picks which level of the region tree comes back by
     * passing the ID of the region above it.
     */
    public String obtainRegionData(int parentID) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId",parentID);
        return conn.doPost();
    }

    /**
     * Returns null when the reply cannot be mapped to ParseMultiCountryBean.
     */
    public ParseMultiCountryBean parseCountryResultData(String resultData) {
        ParseMultiCountryBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, ParseMultiCountryBean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Every value is a string, IDs included, and is sent under the server's field names:
     * mobilePhone goes out as mobile, and the district arguments go out as cityName and cityId.
     */
    public String addDeliveryAddress(String userID,String userName,String consignee,String phonePrefix,
                                     String phoneArea,String phoneNo,String mobilePhone,String postCode
            ,String address,String countryCode,String countryName,String countryID,String provinceName
            ,String provinceID,String districtName,String districtID){

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/add");
        conn.putBody("userId",userID);
        conn.putBody("userName",userName);
        conn.putBody("consignee",consignee);
        conn.putBody("phonePrefix",phonePrefix);
        conn.putBody("phoneArea",phoneArea);
        conn.putBody("phoneNo",phoneNo);
        conn.putBody("mobile",mobilePhone);
        conn.putBody("postCode",postCode);
        conn.putBody("address",address);
        conn.putBody("countryCode",countryCode);
        conn.putBody("countryName",countryName);
        conn.putBody("countryId",countryID);
        conn.putBody("provinceName",provinceName);
        conn.putBody("provinceId",provinceID);
        conn.putBody("cityName",districtName);
        conn.putBody("cityId",districtID);

        return conn.doPost();
    }

    /**
     * Declared as Object but holds a BaseResultBean or null, so callers must cast and null-check.
     */
    public Object parseResultAddDeliveryAddressData(String resultData){
        BaseResultBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;

    }

    /**
     * Builds the same body as addDeliveryAddress plus id. A field name changed in one of the two
     * methods has to be changed in the other too, or add and edit will send different keys.
     */
    public String modifyDeliveryAddress(String userID,String userName,String consignee,String phonePrefix,
                                     String phoneArea,String phoneNo,String mobilePhone,String postCode
            ,String address,String countryCode,String countryName,String countryID,String provinceName
            ,String provinceID,String districtName,String districtID,String id){

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/edit");
        conn.putBody("userId",userID);
        conn.putBody("userName",userName);
        conn.putBody("consignee",consignee);
        conn.putBody("phonePrefix",phonePrefix);
        conn.putBody("phoneArea",phoneArea);
        conn.putBody("phoneNo",phoneNo);
        conn.putBody("mobile",mobilePhone);
        conn.putBody("postCode",postCode);
        conn.putBody("address",address);
        conn.putBody("countryCode",countryCode);
        conn.putBody("countryName",countryName);
        conn.putBody("countryId",countryID);
        conn.putBody("provinceName",provinceName);
        conn.putBody("provinceId",provinceID);
        conn.putBody("cityName",districtName);
        conn.putBody("cityId",districtID);
        // id is the only field this request has that the add request lacks.
        conn.putBody("id",id);

        return conn.doPost();
    }

    /**
     * Parses exactly like parseResultAddDeliveryAddressData: a failure is printed and gives null.
     */
    public Object parseResultModifyDeliveryAddressData(String resultData){
        BaseResultBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }
}
