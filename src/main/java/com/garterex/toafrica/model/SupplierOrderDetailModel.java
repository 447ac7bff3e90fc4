/*
 * Builds and sends a supplier's order-detail requests: loading an order, confirming it with
 * per-item figures, and cancelling it. buildProductitems flattens an OrderDetailBean's items into
 * four "id:value;" strings under the same itemId* keys that confirmOrder later reads from a
 * SupplierOrderConfirmBean and posts. Every request method resets the shared httpCore before
 * setting the URL, method and body, then posts with progress, so the result reaches only the given
 * RequestCallback. parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmBean;

import java.util.HashMap;
import java.util.Map;

public class SupplierOrderDetailModel extends BaseFragmentModel<Object> {

    /**
     * Logger tagged with this class's simple name, used for the debug traces of item values and
     * the user id.
     */
    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderDetailModel.class.getSimpleName());

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    /**
     * Joins each item's id with its price, quantity, total weight and total volume into four
     * strings, one map entry each. For example, items with ids 5 and 7 and quantities 2 and 3 give
     * itemIdQuantity "5:2;7:3". getItems() must not be null, and an order with no items leaves
     * every builder empty, so the substring(0, -1) calls below throw
     * StringIndexOutOfBoundsException.
     */
    public Map<String, String> buildProductitems(OrderDetailBean orderDetailBean) {
        Map<String, String> productItems = new HashMap<String, String>();

        StringBuilder itemIdPrice = new StringBuilder();
        StringBuilder itemIdQuantity = new StringBuilder();
        StringBuilder itemIdTotalWeight = new StringBuilder();
        StringBuilder itemIdTotalVolume = new StringBuilder();

        for (OrderDetailBean.ItemBean item : orderDetailBean.getItems()) {

            logUtils.logD("getQuantity : " + item.getQuantity() + " , getTotalWeight : " + item.getTotalWeight());
            logUtils.logD("Integer getQuantity : " + new Integer(item.getQuantity()).intValue() + " , Integer getTotalWeight : " + new Integer(item.getTotalWeight()).intValue());

            itemIdPrice.append(item.getId() + ":" + item.getGoodsPrice() + ";");
            // Quantity and total weight pass through Integer and intValue, so the text appended is
            // their int form; price and volume are appended as returned.
            itemIdQuantity.append(item.getId() + ":" +  new Integer(item.getQuantity()).intValue()+ ";");

            itemIdTotalWeight.append(item.getId() + ":" + new Integer(item.getTotalWeight()).intValue() + ";");
            itemIdTotalVolume.append(item.getId() + ":" + item.getTotalVolume() + ";");

            logUtils.logD("=====> item : " + item.toString());
        }

        logUtils.logD("=====> itemIdTotalWeight : " + itemIdTotalWeight.toString());

        // Cuts the last character, which is the ';' after the final item.
        productItems.put("itemIdPrice", itemIdPrice.substring(0, itemIdPrice.length() - 1).toString());
        productItems.put("itemIdQuantity", itemIdQuantity.substring(0, itemIdQuantity.length() - 1).toString());
        productItems.put("itemIdTotalWeight", itemIdTotalWeight.substring(0, itemIdTotalWeight.length() - 1).toString());
        productItems.put("itemIdTotalVolume", itemIdTotalVolume.substring(0, itemIdTotalVolume.length() - 1).toString());

        logUtils.logD("=====> productItems.get() : " + productItems.get("itemIdTotalWeight"));

        return productItems;
    }

    /**
     * Loads one order. pageNo is always sent as 1, and userId comes from the caller rather than
     * from the stored user info.
     */
    public void getOrderDetail(RequestCallback<?> requestCallback, int userId, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/detail");
        httpCore.putBody("pageNo",1);
        httpCore.putBody("userId",userId);
        httpCore.putBody("orderId",orderId);
        httpCore.doProgressPost(requestCallback);
    }


    /**
     * The four itemId* values are posted unchanged, so they must already be in the "id:value;"
     * form that buildProductitems produces. The order and logistics objects are taken from the
     * bean as they are.
     */
    public void confirmOrder(RequestCallback<?> requestCallback, SupplierOrderConfirmBean orderConfirmBean){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/confirm");

        FastJsonUtils.convertDataToJsonString(orderConfirmBean);

        httpCore.putBody("itemIdPrice",orderConfirmBean.getItemIdPrice());
        httpCore.putBody("itemIdQuantity",orderConfirmBean.getItemIdQuantity());
        httpCore.putBody("itemIdTotalWeight",orderConfirmBean.getItemIdTotalWeight());
        httpCore.putBody("itemIdTotalVolume",orderConfirmBean.getItemIdTotalVolume());

        // userId is read from CommonConstants' stored user, not from the bean, and is concatenated
        // onto an empty string so it goes as a String. getUserInfoBean() must return a logged-in
        // user here.
        httpCore.putBody("userId",""+CommonConstants.getUserInfoBean().getId());
        logUtils.logD(" ==> userId : "+CommonConstants.getUserInfoBean().getId());

        httpCore.putBody("order",orderConfirmBean.getOrder());
        httpCore.putBody("orderLogistics",orderConfirmBean.getOrderLogistics());

        httpCore.doProgressPost(requestCallback);
    }


    /**
     * Marks the order cancelled by sending orderStatus "cancel" to the edit method, with the
     * stored user's id sent as an int.
     */
    public void cancelOrder(RequestCallback<?> requestCallback , int orderId){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/edit");
        httpCore.putBody("userId",CommonConstants.getUserInfoBean().getId());
        httpCore.putBody("orderId",orderId);
        httpCore.putBody("orderStatus","cancel");

        httpCore.doProgressPost(requestCallback);
    }
}
