/*
 * Issues the supplier's order and product management requests: listing orders by status,
 * cancelling an order, listing products by sale state, and changing a product's shelf, new, hot or
 * deleted state. Both list methods map an int tab index to a status string before posting. Most
 * methods reset the shared httpCore and post with progress to a RequestCallback, while obtainData
 * uses the synchronous conn and returns the response text. Supplier ids come from CommonConstants'
 * stored user, so a user must be logged in before the list calls.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierOrderManagementModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    /**
     * 待付款订单付款
     * @return
     */
    public String obtainData(String orderId){
        // Unlike the other methods this one uses conn, whose doPost hands the response body back
        // as a String to the caller instead of a callback.
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/payOrder");
        conn.putBody("orderId",orderId);
        return conn.doPost();
    }

    /**
     * 获取供应商订单列表
     * @param requestCallback
     * @param type
     * @param pageNo
     */
    public void getSupplierOrderList(RequestCallback<?> requestCallback ,int type, int pageNo){

        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/sellList");
        httpCore.putBody("pageNo",pageNo);

        // Maps the tab index to a status: 0 pending, 1 unfinished, 2 complete, 3 cancel. Any other
        // type leaves orderStatus as the empty string, and that string is still sent.
        String orderStatus = "";

        if(type == 0){
            orderStatus = "pending";
        }else if(type == 1){
            orderStatus = "unfinished";
        }else if(type == 2){
            orderStatus = "complete";
        }else if(type == 3){
            orderStatus = "cancel";
        }
        httpCore.putBody("orderStatus",orderStatus);

        // The list is filtered by the logged-in supplier's id from CommonConstants;
        // getUserInfoBean() must not be null.
        int userId = CommonConstants.getUserInfoBean().getId();
        httpCore.putBody("supplierUserId",userId);
        httpCore.doProgressPost(requestCallback);

    }

    /**
     * 取消订单
     * @param requestCallback
     * @param orderId
     */
    public void cancelOrder(RequestCallback<?> requestCallback , int orderId){
        // Sends the same request as SupplierOrderDetailModel.cancelOrder: orderStatus "cancel" for
        // the order, with the stored user's id.
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/edit");
        httpCore.putBody("userId",CommonConstants.getUserInfoBean().getId());
        httpCore.putBody("orderId",orderId);
        httpCore.putBody("orderStatus","cancel");

        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 获取供应商商品列表
     * @param requestCallback
     * @param type
     * @param pageNo
     * @param pageSize
     */
    public void getSupplierProductList(RequestCallback<?> requestCallback ,int type, int pageNo,int pageSize){

        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/goods/myProduct");
        httpCore.putBody("pageNo",pageNo);
        httpCore.putBody("pageSize",pageSize);

        // Maps the tab index to a product view: 0 onSale, 1 apply, 2 offShelf, 3 noPass; any other
        // value sends an empty view. For example, type 2 with pageNo 1 and pageSize 20 posts view
        // "offShelf" for page 1 of size 20.
        String view = "";

        if(type == 0){
            view = "onSale";
        }else if(type == 1){
            view = "apply";
        }else if(type == 2){
            view = "offShelf";
        }else if(type == 3){
            view = "noPass";
        }
        httpCore.putBody("view",view);

        int userId = CommonConstants.getUserInfoBean().getId();
        // Products are filtered by the logged-in supplier's id, read the same way as in
        // getSupplierOrderList.
        httpCore.putBody("supplierUserId",userId);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 商品下架
     * @param requestCallback
     * @param goodsId
     */
    public void removeOnFromShelfModel(RequestCallback<?> requestCallback, String goodsId) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/goods/offshelf");
        httpCore.putBody("goodsId",goodsId);

        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 新品推荐
     * @param requestCallback
     * @param goodsId
     */
    public void updateSaleStatusNewModel(RequestCallback<?> requestCallback,
                                         String goodsId,int setNew) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/goods/updateSaleStatus");
        httpCore.putBody("goodsId",goodsId);
        // Only isNew is put in the body, and setNew passes through unchanged.
        httpCore.putBody("isNew",setNew);

        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 热门推荐
     * @param requestCallback
     * @param goodsId
     */
    public void updateSaleStatusHotModel(RequestCallback<?> requestCallback,
                                         String goodsId,int setHot) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/goods/updateSaleStatus");
        httpCore.putBody("goodsId",goodsId);
        // Uses the same updateSaleStatus method as updateSaleStatusNewModel but sends isHot
        // instead of isNew.
        httpCore.putBody("isHot",setHot);

        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 批量删除商品
     * @param requestCallback
     * @param goodsIds
     */
    public void updateSaleStatusDeleteModel(RequestCallback<?> requestCallback, String goodsIds) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/goods/batchDelete");
        // All ids travel as one goodsIds string, so any joining of several ids is done by the
        // caller.
        httpCore.putBody("goodsIds",goodsIds);

        httpCore.doProgressPost(requestCallback);
    }

    /**
     * 上架
     * @param requestCallback
     * @param goodsId
     */
    public void onshelfModel(RequestCallback<?> requestCallback,
                             String goodsId) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        // Differs from removeOnFromShelfModel only in the method path.
        httpCore.setMethod("/goods/onshelf");
        httpCore.putBody("goodsId",goodsId);

        httpCore.doProgressPost(requestCallback);
    }

}
