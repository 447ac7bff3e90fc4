/*
 * Loads an order, deletes it, and fetches country, province and city lists. Order, province and
 * city requests go through the inherited conn, while the country list is delegated to a
 * CountryModel built in the constructor with the same exception handlers. Each get method returns
 * a raw string that the caller hands to the matching parse method, and isCancelSuccess reads the
 * reply from cacelOrder.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

/**
 * 待处理订单详情，取消订单及地区数据
 */

public class OrderMGPendingDetailModel extends BaseModel {
   private static final String TAG = OrderMGPendingDetailModel.class.getSimpleName();
    /**
     * Created once per model instance and given the same network and JSON error handlers as this
     * one.
     */
    private CountryModel countryModel;
    public OrderMGPendingDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        countryModel = new CountryModel(netWorkExcetpionHandler,jsonParseExceptionHandler);
    }

    /**
     * The raw response is logged under TAG before being returned.
     */
    public String obtainData(int orderID) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/view");
        conn.putBody("id", orderID);
        String result = conn.doPost();
        Log.d(TAG,"resutl : "+result);
        return result;
    }

    /**
     * This posts to /order/delete, unlike OrderCloseModel, which sets the status to cancel through
     * /order/edit.
     */
    public String cacelOrder(int orderID){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/delete");
        conn.putBody("id", orderID);
        String result = conn.doPost();
        Log.d(TAG,"resutl : "+result);
        return result;
    }


    @Override
    public Object parseResultData(String resultData) {
        ParseSingleOrderGoodsBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, ParseSingleOrderGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }
    /**
     * Both conditions must hold: message exactly "Success." and code 1. A reply with message
     * "Success." and code 0 returns false.
     */
    public boolean isCancelSuccess(String result){
        JSONObject jsonObject = JSONObject.parseObject(result);
        String message = jsonObject.getString("message");
        Integer code = jsonObject.getInteger("code");
        if("Success.".equals(message)&&(code==1)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Country data comes from CountryModel's own request, not from this class's conn.
     */
    public String getCountryListData(){
        return countryModel.getResultData();
    }

    public Object parseCountryListData(String result){
        return countryModel.parseResultData(result);
    }

    /**
     * Sends the same request as getCityListData: both post parentId to /region/listAll, and only
     * the code passed in decides which region level comes back.
     */
    public String getProvinceListData(int code){
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId",code);
        return conn.doPost();
    }

    /**
     * Parses the same way as parseCityListData and returns null on failure.
     */
    public Object parseProvinceListData(String result){
        ParseMultiCountryBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }

    public String getCityListData(int code){
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId",code);
        return conn.doPost();
    }

    public Object parseCityListData(String result){
        ParseMultiCountryBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }

}
