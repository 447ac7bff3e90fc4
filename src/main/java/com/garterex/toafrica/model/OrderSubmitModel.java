/*
 * Posts order submissions and cart quantity edits on the inherited conn, and returns each reply
 * string. Both submitOrder overloads fill the same addOrder body through putOrder, and the
 * direct-buy one appends skuId and goodsQuantity. parseResultAddOrderData reads any of these
 * replies into a BaseResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

/**
 * 提交订单（购物车下单或立即购买）及修改购物车商品数量的model
 */
public class OrderSubmitModel extends BaseModel {

    public OrderSubmitModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Submits an order for the cart lines in cartIds ("3,7,9").
     */
    public String submitOrder(String cartIds, int userId, String leaveMessage, String aid,
                              String globalTransportType, String globalRouteId,
                              String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId,
                              String isPickup, String pickupPlaceId, String tradeTermsType, String dayAfterPayment,
                              String expctedShippingDate, String initPayment, String otherPaymentMethod,
                              String paymentMethodValues, boolean isExactShippingDate) {
        // This overload sends only the putOrder fields, so the order is built from the cart lines
        // in cartIds.
        putOrder(cartIds, userId, leaveMessage, aid, globalTransportType, globalRouteId,
                globalDeparturePlace, globalDestinationPlace, domesticTransportType, domesticRouteId,
                isPickup, pickupPlaceId, tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
                otherPaymentMethod, paymentMethodValues, isExactShippingDate);
        return conn.doPost();
    }

    /**
     * Submits an order for one goods item bought directly (skuId, goodsQuantity).
     */
    public String submitOrder(String cartIds, int userId, String leaveMessage, String aid,
                              String globalTransportType, String globalRouteId,
                              String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId,
                              String isPickup, String pickupPlaceId, int skuId, int goodsQuantity,
                              String tradeTermsType, String dayAfterPayment,
                              String expctedShippingDate, String initPayment, String otherPaymentMethod,
                              String paymentMethodValues, boolean isExactShippingDate) {
        // putOrder runs first because it begins with conn.reset(); the two direct-buy fields are
        // appended after it.
        putOrder(cartIds, userId, leaveMessage, aid, globalTransportType, globalRouteId,
                globalDeparturePlace, globalDestinationPlace, domesticTransportType, domesticRouteId,
                isPickup, pickupPlaceId, tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
                otherPaymentMethod, paymentMethodValues, isExactShippingDate);
        conn.putBody("skuId", skuId);
        conn.putBody("goodsQuantity", goodsQuantity);
        return conn.doPost();
    }

    /**
     * The shared part of both submissions. It resets conn, sets the addOrder address and puts all
     * nineteen parameters under their own names. It does not send, so callers can add fields
     * before doPost.
     */
    private void putOrder(String cartIds, int userId, String leaveMessage, String aid,
                          String globalTransportType, String globalRouteId,
                          String globalDeparturePlace, String globalDestinationPlace,
                          String domesticTransportType, String domesticRouteId,
                          String isPickup, String pickupPlaceId, String tradeTermsType, String dayAfterPayment,
                          String expctedShippingDate, String initPayment, String otherPaymentMethod,
                          String paymentMethodValues, boolean isExactShippingDate) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/addOrder");
        conn.putBody("cartIds", cartIds);
        conn.putBody("userId", userId);
        conn.putBody("leaveMessage", leaveMessage);
        conn.putBody("aid", aid);
        conn.putBody("globalTransportType", globalTransportType);
        conn.putBody("globalRouteId", globalRouteId);
        conn.putBody("globalDeparturePlace", globalDeparturePlace);
        conn.putBody("globalDestinationPlace", globalDestinationPlace);
        conn.putBody("domesticTransportType", domesticTransportType);
        conn.putBody("domesticRouteId", domesticRouteId);
        conn.putBody("isPickup", isPickup);
        conn.putBody("pickupPlaceId", pickupPlaceId);
        conn.putBody("tradeTermsType", tradeTermsType);
        conn.putBody("dayAfterPayment", dayAfterPayment);
        conn.putBody("expctedShippingDate", expctedShippingDate);
        conn.putBody("initPayment", initPayment);
        conn.putBody("otherPaymentMethod", otherPaymentMethod);
        conn.putBody("paymentMethodValues", paymentMethodValues);
        // The only boolean field; all others except userId are strings passed as given.
        conn.putBody("isExactShippingDate", isExactShippingDate);
    }

    /**
     * Changes the quantity of one cart line.
     */
    public String editGoodsQuantity(int id, int goodsQuantity) {
        // Independent of the order requests: it resets conn and sets its own address and path.
        conn.reset();
        // Uses its own base URL, not the one the order requests use.
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/cart/edit");
        conn.putBody("id", id);
        conn.putBody("goodsQuantity", goodsQuantity);
        return conn.doPost();
    }

    /**
     * Reads the code and message of an order or cart reply; null when it cannot be read.
     */
    public Object parseResultAddOrderData(String resultData) {
        // The class has no parseResultData override, so callers must call this method themselves.
        // A parse error is printed and returns null.
        BaseResultBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
