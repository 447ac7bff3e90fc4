/*
 * Builds and sends the logistics HTTP POST requests for sea, air and land freight quotes, port
 * lists, pickup places and the user's address list, then turns their JSON replies into beans.
 * Request methods and parse methods are separate. A caller first gets the raw reply string from an
 * obtain method, then passes it to the parse method for the same kind of data. Every request
 * shares the inherited conn object, so each one resets it before it fills in the URL, path and
 * body.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.FirstAirRouteListBean;
import com.garterex.toafrica.model.bean.FirstHighRouteListBean;
import com.garterex.toafrica.model.bean.FirstPickupSelfListsBean;
import com.garterex.toafrica.model.bean.MyAddressListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.ShippingRouteListBean;

public class LogisticsServicesModel extends BaseModel {

    public LogisticsServicesModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);

    }

    //获得海运的地址信息
    public String obtainSeaPortInfo(){
        // Reset first because conn is shared by every request method of this model; the port list
        // call adds no body fields.
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/shippingRoute/findPortList");
        return conn.doPost();
    }

    //获得空运的地址信息
    public String obtainAirPortInfo() {
        conn.reset();
        // Same port list request as the sea version, sent to the airline route path instead.
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/airlineRoute/findPortList");
        return conn.doPost();
    }

    //获得运费信息
    public String obtainSeaPriceQuote(String destinationPortId, String departurePortId, String shippingCompanyId, String shippingSchedule,
                                      String depCityId,String tranType){
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/shippingRoute/findRouteList");
        conn.putBody("destinationPortId", destinationPortId);
        // 运输类型为 "0" 时不提交出发港口
        if (tranType != null && !tranType.equals("0")) {
            conn.putBody("departurePortId",departurePortId);
        }
        conn.putBody("shippingCompanyId",shippingCompanyId);
        conn.putBody("shippingSchedule", shippingSchedule);
        conn.putBody("depCityId", depCityId);
        conn.putBody("tranType",tranType);
        return conn.doPost();
    }

    //获得空运运费信息
    public String obtainAirPriceQuote(String destinationPortId, String departurePortId, String shippingCompanyId, String shippingSchedule,
                               String depCityId,String tranType) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/airlineRoute/findRouteList");
        // Takes the same inputs as the sea quote but sends them under airline keys:
        // destinationPortId goes out as destinationAirportId, departurePortId as
        // departureAirportId, shippingCompanyId as airlineCompanyId and shippingSchedule as
        // airlineSchedule.
        conn.putBody("destinationAirportId",destinationPortId);
        // As in the sea quote, the departure airport is sent only when tranType is non-null and
        // not "0".
        if (tranType != null && !tranType.equals("0")) {
            conn.putBody("departureAirportId",departurePortId);
        }
        conn.putBody("airlineCompanyId", shippingCompanyId);
        conn.putBody("airlineSchedule", shippingSchedule);
        conn.putBody("depCityId", depCityId);
        conn.putBody("tranType", tranType);
        return conn.doPost();
    }

    //获得陆运运费的信息
    public String obtainLandPriceQuote(String destinationId, String departureId, String minFreight, String maxFreight, String tranType) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/highwayRoute/findRouteList");
        // The land quote has no tranType condition: all five values, both city ids and the freight
        // range included, are put into the body unconditionally.
        conn.putBody("destinationCityId", destinationId);
        conn.putBody("departureCityId", departureId);
        conn.putBody("minFreight", minFreight);
        conn.putBody("maxFreight", maxFreight);
        conn.putBody("tranType", tranType);
        return conn.doPost();
    }

    //获得自取点的信息
    public String obtainPickupSelfPoint(String pickupIds){
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/pickupPlace/findPickupPlaceList");
        // The caller's pickupIds string is sent as-is under the key pickupPlaceIds.
        conn.putBody("pickupPlaceIds", pickupIds);
        return conn.doPost();
    }

    //获得寄送点信息
    public String obtainPickupSendPoint(String userId){
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/address/myAddressList");
        // The address list is looked up by the userId the caller passes, not by the stored user
        // info.
        conn.putBody("userId",userId);
        return conn.doPost();
    }

    //解析海运港口接口数据
    public Object parseSeaResultData(String resultData) {
        SeaPortBean portBean = null;
        // Any exception from FastJsonUtils is printed and swallowed, so a malformed or unexpected
        // reply yields null; the callers of every parse method here must check for null.
        try {
            portBean = FastJsonUtils.getSingleBean(resultData,SeaPortBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portBean;
    }

    //解析空运港口接口数据
    public Object parseAirResultData(String resultData) {
        AirportBean airportBean = null;
        try {
            airportBean = FastJsonUtils.getSingleBean(resultData, AirportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airportBean;
    }
    //解析报价数据结果
    public Object parsePriceResultData(String resultData){
        ShippingRouteListBean shippingRouteListBean = null;
        try {
            // Reads the sea freight quote reply; the air and land quotes each have their own route
            // list bean below.
            shippingRouteListBean = FastJsonUtils.getSingleBean(resultData,ShippingRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shippingRouteListBean;
    }

    //解析自取数据结果
    public Object parsePickupSelfResultData(String resultData){
        FirstPickupSelfListsBean pickupSelfListsBean = null;
        try {
            pickupSelfListsBean = FastJsonUtils.getSingleBean(resultData, FirstPickupSelfListsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pickupSelfListsBean;
    }
    //解析寄送数据结果
    public Object parseSendResultData(String resultData){
        MyAddressListBean myAddressListBean = null;
        try {
            myAddressListBean = FastJsonUtils.getSingleBean(resultData, MyAddressListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAddressListBean;
    }

    //解析空运运费请求数据结果
    public Object parseAirPriceResultData(String resultData) {
        FirstAirRouteListBean firstAirRouteListBean = null;
        try {
            // Same null-on-failure rule as the other parse methods, applied to the air quote
            // reply.
            firstAirRouteListBean = FastJsonUtils.getSingleBean(resultData, FirstAirRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstAirRouteListBean;
    }

    //解析陆运运费请求数据结果
    public Object parseLandPriceResultData(String resultData) {
        FirstHighRouteListBean firstHighRouteListBean = null;
        try {
            // Same null-on-failure rule, applied to the land quote reply.
            firstHighRouteListBean = FastJsonUtils.getSingleBean(resultData, FirstHighRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstHighRouteListBean;
    }

}
