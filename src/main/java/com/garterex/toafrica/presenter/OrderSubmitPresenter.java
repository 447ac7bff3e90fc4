/*
 * Submits orders and edits goods quantities for an order-submit view. Each public method copies
 * its arguments into fields, sets requestMode and calls the base presenter's exeuteMultiTasks.
 * doInBackground reads those same fields to pick an OrderSubmitModel call, and updateView parses
 * the result string into a BaseResultBean for the view. The fields are shared state across
 * requests: a field that a call does not set keeps the value from the previous call. All four
 * submitOrder overloads use the add mode, and only isSubmitFromCart decides whether the cart call
 * or the single-SKU call (with skuId and goodsQuantity) is made.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderSubmitModel;
import com.garterex.toafrica.view.IOrderSubmitView;

public class OrderSubmitPresenter extends BasePresenter<IOrderSubmitView, OrderSubmitModel, String> {

    /**
     * Values for the inherited requestMode; doInBackground and updateView both switch on these, so
     * a method must set the mode before it starts the task.
     */
    private static final int REQUEST_MODE_ADD = 100;
    private static final int REQUEST_MODE_EDIT_GOODSQUANTITY = 1001;

    /**
     * Request parameters live in these fields between the public call and doInBackground, and
     * nothing resets them after a request completes.
     */
    private String cartIds;
    private int userId;
    private int goodsTotalAmount;
    private double orderTotalAmount;
    private String userName;
    private String deviceType;
    private String consignee;
    private String address;
    private int countryId;
    private int provinceId;
    private int cityId;
    private int skuId;
    private int goodsQuantity;
    private boolean isSubmitFromCart;
    private String leaveMessage;
    private String isPickup;
    private String pickupPlaceId;
    private int id;
    private String aid;
    private String globalTransportType;
    private String globalRouteId;
    private String globalDeparturePlace;
    private String globalDestinationPlace;
    private String domesticTransportType;
    private String domesticRouteId;
    String paymentMethodValues = null;
    String otherPaymentMethod = null;
    String initPayment = null;

    String expctedShippingDate = null;
    String dayAfterPayment = null;
    String tradeTermsType = null;
    /**
     * Primitive flag, so it reads false until a submitOrder overload that takes
     * isExactShippingDate assigns it.
     */
    boolean isExactShippingDate;

    public OrderSubmitPresenter(IOrderSubmitView mView, LayoutInflater mLayoutInflater) {
        super(mView, mLayoutInflater);
        // The model is assigned here, so it exists before any request method can reach
        // doInBackground.
        model = new OrderSubmitModel(this, this);
    }

    /**
     * Cart submission: stores the route, pickup, trade-term and payment values and starts the add
     * request; skuId and goodsQuantity are left as they are because the cart branch does not send
     * them.
     */
    public void submitOrder(String cartIds, int userId, String leaveMessage, String aid,
                            String globalTransportType, String globalRouteId,
                            String globalDeparturePlace, String globalDestinationPlace,
                            String domesticTransportType, String domesticRouteId,
                            String isPickup, String pickupPlaceId, boolean isSubmitFromCart,
                            String tradeTermsType, String expctedShippingDate, String dayAfterPayment,
                            String initPayment, String paymentMethodValues, String otherPaymentMethod, Boolean isExactShippingDate) {
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.leaveMessage = leaveMessage;
        this.isSubmitFromCart = isSubmitFromCart;
        this.aid = aid;
        this.globalTransportType = globalTransportType;
        this.globalRouteId = globalRouteId;
        this.globalDeparturePlace = globalDeparturePlace;
        this.globalDestinationPlace = globalDestinationPlace;
        this.domesticTransportType = domesticTransportType;
        this.domesticRouteId = domesticRouteId;
        this.isPickup = isPickup;
        this.pickupPlaceId = pickupPlaceId;

        this.tradeTermsType = tradeTermsType;
        this.dayAfterPayment = dayAfterPayment;
        this.expctedShippingDate = expctedShippingDate;
        this.initPayment = initPayment;

        this.otherPaymentMethod = otherPaymentMethod;
        this.paymentMethodValues = paymentMethodValues;
        // The parameter is a Boolean but the field is a primitive, so passing null throws
        // NullPointerException when it is unboxed here.
        this.isExactShippingDate = isExactShippingDate;

        super.exeuteMultiTasks();
    }

    /**
     * Stores buyer, address and country values with the cart flag, then starts the same add
     * request as the other overloads.
     */
    public void submitOrder(String cartIds, int userId, String userName, String deviceType, String consignee, String address, int countryId, boolean isSubmitFromCart) {
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.consignee = consignee;
        this.address = address;
        this.countryId = countryId;
        this.isSubmitFromCart = isSubmitFromCart;
        super.exeuteMultiTasks();
    }

    /**
     * Same as the overload above, plus province, city, skuId and goodsQuantity; skuId and
     * goodsQuantity only reach the model when isSubmitFromCart is false.
     */
    public void submitOrder(String cartIds, int userId, String userName, String deviceType, String consignee, String address, int countryId, int provinceId, int cityId, int skuId, int goodsQuantity, boolean isSubmitFromCart) {
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.userName = userName;
        this.deviceType = deviceType;
        this.consignee = consignee;
        this.address = address;
        this.countryId = countryId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.skuId = skuId;
        this.goodsQuantity = goodsQuantity;
        this.isSubmitFromCart = isSubmitFromCart;
        super.exeuteMultiTasks();
    }

    /**
     * Single-item submission: takes the same values as the first overload plus skuId and
     * goodsQuantity, which the non-cart branch of doInBackground sends.
     */
    public void submitOrder(String cartIds, int userId, String leaveMessage, String aid,
                            String globalTransportType, String globalRouteId,
                            String globalDeparturePlace, String globalDestinationPlace,
                            String domesticTransportType, String domesticRouteId,
                            String isPickup, String pickupPlaceId, int skuId, int goodsQuantity, boolean isSubmitFromCart,
                            String tradeTermsType, String expctedShippingDate, String dayAfterPayment,
                            String initPayment, String paymentMethodValues, String otherPaymentMethod, Boolean isExactShippingDate) {
        requestMode = REQUEST_MODE_ADD;
        this.cartIds = cartIds;
        this.userId = userId;
        this.leaveMessage = leaveMessage;
        this.isSubmitFromCart = isSubmitFromCart;
        this.aid = aid;
        this.globalTransportType = globalTransportType;
        this.globalRouteId = globalRouteId;
        this.globalDeparturePlace = globalDeparturePlace;
        this.globalDestinationPlace = globalDestinationPlace;
        this.domesticTransportType = domesticTransportType;
        this.domesticRouteId = domesticRouteId;
        this.isPickup = isPickup;
        this.pickupPlaceId = pickupPlaceId;
        this.skuId = skuId;
        this.goodsQuantity = goodsQuantity;

        this.tradeTermsType = tradeTermsType;
        this.dayAfterPayment = dayAfterPayment;
        this.expctedShippingDate = expctedShippingDate;
        this.initPayment = initPayment;

        this.otherPaymentMethod = otherPaymentMethod;
        this.paymentMethodValues = paymentMethodValues;

        // Unboxing a null isExactShippingDate throws NullPointerException here, just as in the
        // first overload.
        this.isExactShippingDate = isExactShippingDate;
        super.exeuteMultiTasks();
    }

    /**
     * Switches to the edit mode; doInBackground sends only id and goodsQuantity, so the order
     * fields stored earlier are kept but not used.
     */
    public void editGoodsQuantity(int id, int goodsQuantity) {
        requestMode = REQUEST_MODE_EDIT_GOODSQUANTITY;
        this.id = id;
        this.goodsQuantity = goodsQuantity;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // The cart flag stored by the last submitOrder call decides the overload: true
                // sends no SKU, false adds skuId and goodsQuantity.
                if (isSubmitFromCart) {
                    // Arguments follow the model's order, not submitOrder's: dayAfterPayment is
                    // passed before expctedShippingDate, and otherPaymentMethod before
                    // paymentMethodValues.
                    return model.submitOrder(cartIds, userId, leaveMessage, aid,
                            globalTransportType, globalRouteId,
                            globalDeparturePlace, globalDestinationPlace,
                            domesticTransportType, domesticRouteId,
                            isPickup, pickupPlaceId, tradeTermsType, dayAfterPayment,
                            expctedShippingDate, initPayment, otherPaymentMethod, paymentMethodValues, isExactShippingDate);
                } else {
                    // Same argument order as the cart call, with skuId and goodsQuantity inserted
                    // after pickupPlaceId.
                    return model.submitOrder(cartIds, userId, leaveMessage, aid,
                            globalTransportType, globalRouteId,
                            globalDeparturePlace, globalDestinationPlace,
                            domesticTransportType, domesticRouteId,
                            isPickup, pickupPlaceId,
                            skuId, goodsQuantity, tradeTermsType, dayAfterPayment,
                            expctedShippingDate, initPayment, otherPaymentMethod, paymentMethodValues, isExactShippingDate);
                }
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                return model.editGoodsQuantity(id, goodsQuantity);
        }
        // Reached only when requestMode matches neither constant.
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // Both modes use parseResultAddOrderData and cast its result, so the parser must
                // return a BaseResultBean or the cast throws ClassCastException.
                BaseResultBean subResPostBean = (BaseResultBean) model.parseResultAddOrderData(result);
                view.subOrderResult(subResPostBean);
                break;
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                BaseResultBean editGoodsQuantityBean = (BaseResultBean) model.parseResultAddOrderData(result);
                view.editGoodsQuantityResult(editGoodsQuantityBean);
                break;
        }
    }
}
