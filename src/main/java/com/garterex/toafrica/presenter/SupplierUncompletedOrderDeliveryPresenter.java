/*
 * Drives the supplier's delivery screen for an uncompleted order: it fetches the order detail,
 * turns the product rows and the order into a delivery request body, and posts that body to
 * deliver the order and generate an invoice. Each of the two requests goes through the model with
 * a RequestCallback whose parser shapes the response. That callback shows a progress dialog before
 * the call, dismisses it afterwards and forwards success or failure to the view. The fetched
 * OrderDetailBean and the map from buildProductPostParamData feed buildDeliveryPostBean, and its
 * result is what deliveryOrderToGenerateInvoice sends.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderDeliveryModel;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryItemBean;
import com.garterex.toafrica.parser.OrderDetailParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierUncompletedOrderDeliveryView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SupplierUncompletedOrderDeliveryPresenter  extends BaseFragmentPresenter<ISupplierUncompletedOrderDeliveryView, SupplierUncompletedOrderDeliveryModel, String> {
    private static final String TAG = SupplierUncompletedOrderDeliveryPresenter.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    private ISupplierUncompletedOrderDeliveryView supplierUncompletedOrderDeliveryView;
    private SupplierUncompletedOrderDeliveryModel supplierUncompletedOrderDeliveryModel;
    private LogisticsServicesBean logisticsServicesBean;
    private AddressListBean addressListBean;

    public SupplierUncompletedOrderDeliveryPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The model is created once and kept both in the base field and, cast, in a typed field so
        // its order-specific methods can be called directly. The view must implement
        // ISupplierUncompletedOrderDeliveryView or the cast below throws ClassCastException.
        model = new SupplierUncompletedOrderDeliveryModel();
        supplierUncompletedOrderDeliveryView = (ISupplierUncompletedOrderDeliveryView) view;
        supplierUncompletedOrderDeliveryModel = (SupplierUncompletedOrderDeliveryModel) model;

    }

    /**
     * Fetches the order detail for the given merchant and order; OrderDetailParser turns the
     * response into an OrderDetailBean that onUISuccess passes to the view.
     */
    public void getOrderDetail(int merchantId, int orderId) {
        supplierUncompletedOrderDeliveryModel.getOrderDetail(new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The base handling runs first; the status code is then only logged.
                super.onResponse(call, response);
                int code = response.code();
                logUtils.logD("onResponse : code : " + code);
            }

            @Override
            public void onUISuccess(OrderDetailBean orderDetailBean) {
                super.onUISuccess(orderDetailBean);
                logUtils.logD("onUISuccess : " + orderDetailBean.toString());
                supplierUncompletedOrderDeliveryView.onUpdateOrderDetail(orderDetailBean);
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                logUtils.logD("onUIFailure : " + e.getMessage());
                supplierUncompletedOrderDeliveryView.onFailToGetOrderDetail(msg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shown before the request; onPostExecute dismisses it.
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, merchantId, orderId);
    }

    /**
     * Posts the assembled delivery bean. The inline parser logs the raw response body and maps it
     * to an OrderDeliveryResultBean, which reaches the view through
     * onSuccessDeliveryAndGenerateInvoice.
     */
    public void deliveryOrderToGenerateInvoice(SupplierOrderDeliveryBean deliveryBean) {
        supplierUncompletedOrderDeliveryModel.deliveryOrderToGenerateInvoice(new RequestCallback<OrderDeliveryResultBean>(new SingleResultParser<OrderDeliveryResultBean>() {
            @Override
            public OrderDeliveryResultBean parseResult(String result) throws Exception {
                logUtils.logD("===> deliveryOrderToGenerateInvoice : " + result);
                OrderDeliveryResultBean orderDeliveryResultBean = FastJsonUtils.getSingleBean(result, OrderDeliveryResultBean.class);
                return orderDeliveryResultBean;
            }
        }) {
            @Override
            public void onUISuccess(OrderDeliveryResultBean orderDeliveryResultBean) {
                super.onUISuccess(orderDeliveryResultBean);
                supplierUncompletedOrderDeliveryView.onSuccessDeliveryAndGenerateInvoice(orderDeliveryResultBean);
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                supplierUncompletedOrderDeliveryView.onFailDeliveryAndGenerateInvoice(msg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, deliveryBean);
    }

    public void buildDeliveryPostDataBean(OrderDetailBean orderDetailBean) {

    }

    /**
     * Builds the delivery request from the row map, the order detail and an optional chosen
     * address. The item quantity, weight and volume strings come from buildProductPostParamData.
     * freightFee, sendDate and sendDays are not put by that method, so they are null here unless
     * the caller adds them to the map. The order and its logistics are copied over unchanged, and
     * the consignee details follow the rules below.
     */
    public SupplierOrderDeliveryBean buildDeliveryPostBean(Map<String, String> productInforMaps, OrderDetailBean orderDetailBean, LogisticsServicesBean logisticsServicesBean, AddressListBean addressListBean) {
        SupplierOrderDeliveryBean deliveryBean = new SupplierOrderDeliveryBean();
        deliveryBean.setItemIdQuantity(productInforMaps.get("itemIdQuantity"));
        deliveryBean.setItemIdTotalWeight(productInforMaps.get("itemIdTotalWeight"));
        deliveryBean.setItemIdTotalVolume(productInforMaps.get("itemIdTotalVolume"));
        deliveryBean.setFreightFee(productInforMaps.get("freightFee"));

        deliveryBean.setOrder(orderDetailBean.getOrder());
        deliveryBean.setOrderLogistics(orderDetailBean.getOrderLogistics());

        SupplierOrderDeliveryItemBean orderDelivery = new SupplierOrderDeliveryItemBean();
        // A selected address takes precedence over anything derived from the order.
        if (null != addressListBean) {
            orderDelivery.setAddress(addressListBean.getAddress());
            orderDelivery.setConsignee(addressListBean.getConsignee());
            orderDelivery.setMobile(addressListBean.getMobile());
        } else {
            // The pickup flag is stored as text, so a non-numeric value makes parseInt throw
            // NumberFormatException. Only 0 and 1 are handled; any other value leaves address,
            // consignee and mobile unset.
            int isPickup = Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup());
            if (isPickup == 0) {
                String globalRouteId = orderDetailBean.getOrderLogistics().getGlobalRouteId();
                // With a global route the consignee details come from the order's pickup place.
                if (!TextUtils.isEmpty(globalRouteId)) {
                    String address = null;
                    String phonePrefix = null;
                    String phoneNo = null;
                    String mobilePrefix = null;
                    String mobile = null;
                    String contactor = null;
                    OrderDetailBean.PickupPlaceBean pickupPlace = orderDetailBean.getPickupPlace();
                    address = pickupPlace.getAddress();
                    phonePrefix = pickupPlace.getPhonePrefix();
                    phoneNo = pickupPlace.getPhoneNo();
                    mobilePrefix = pickupPlace.getMobilePrefix();
                    mobile = pickupPlace.getMobile();
                    contactor = pickupPlace.getContactor();
                    orderDelivery.setAddress(address);
                    orderDelivery.setConsignee(contactor);
                    // A mobile number is preferred over a landline, and a non-empty prefix is
                    // joined to it with one space, so prefix +1 and mobile 5550100 give +1
                    // 5550100.
                    if (!TextUtils.isEmpty(mobile)) {
                        if (!TextUtils.isEmpty(mobilePrefix)) {
                            mobile = mobilePrefix + " " + mobile;
                        }
                        orderDelivery.setMobile(mobile);
                    } else {
                        // Without a mobile the landline is used, prefixed the same way.
                        if (!TextUtils.isEmpty(phonePrefix)) {
                            phoneNo = phonePrefix + " " + phoneNo;
                        }
                        orderDelivery.setMobile(phoneNo);
                    }
                }else {
                    // Without a route the buyer's name and contact are used and the address is
                    // left unset; if both mobile and phone are empty, no mobile is set.
                    orderDelivery.setConsignee(orderDetailBean.getOrder().getUserName());
                    String userMobile = orderDetailBean.getUserMobile();
                    String userPhone = orderDetailBean.getUserPhone();
                    if (!TextUtils.isEmpty(userMobile)) {
                        orderDelivery.setMobile(userMobile);
                    } else if (!TextUtils.isEmpty(userPhone)) {
                        orderDelivery.setMobile(userPhone);
                    }
                }
            } else if (isPickup == 1) {
                // Flag 1 takes the address and contact straight from the order.
                orderDelivery.setAddress(orderDetailBean.getOrder().getAddress());
                orderDelivery.setConsignee(orderDetailBean.getOrder().getConsignee());
                orderDelivery.setMobile(orderDetailBean.getOrder().getMobile());
            }
        }
        // Order code and dispatch timing are set in every branch, including when an address was
        // given.
        orderDelivery.setOrderCode(orderDetailBean.getOrder().getOrderCode());
        orderDelivery.setSendDate(productInforMaps.get("sendDate"));
        orderDelivery.setSendDays(productInforMaps.get("sendDays"));
        deliveryBean.setOrderDelivery(orderDelivery);
        return deliveryBean;
    }

    /**
     * Requests in this presenter go through model callbacks, so the base task hooks return null
     * and do nothing.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    /**
     * Reads every row view in llOrderProduct and joins its quantity, weight and volume fields into
     * three strings of itemId:value pairs separated by ';'. For rows tagged 7 and 9 with
     * quantities 3 and 5, itemIdQuantity becomes 7:3;9:5. Text is taken as typed, so an empty
     * field gives 7: with no value.
     */
    public Map<String, String> buildProductPostParamData(LinearLayout llOrderProduct) {
        StringBuilder quantity_builder = null;
        StringBuilder weight_builder = null;
        StringBuilder volume_builder = null;

        quantity_builder = new StringBuilder();
        weight_builder = new StringBuilder();
        volume_builder = new StringBuilder();

        int childCount = llOrderProduct.getChildCount();
        Map<String, String> productInforMaps = null;
        for (int i = 0; i < childCount; i++) {
            View itemProductView = llOrderProduct.getChildAt(i);
            EditText etQuantity = (EditText) itemProductView.findViewById(R.id.et_delivery_product_delivery_quantity);
            EditText etWeight = (EditText) itemProductView.findViewById(R.id.et_delivery_product_delivery_weight);
            EditText etVolume = (EditText) itemProductView.findViewById(R.id.et_delivery_product_delivery_volume);
            // Each row's tag must hold an Integer item id; any other tag throws
            // ClassCastException, and a missing tag throws NullPointerException on unboxing.
            int itemId = (int) itemProductView.getTag();

            quantity_builder.append(itemId);
            quantity_builder.append(":");
            quantity_builder.append(etQuantity.getText().toString());
            quantity_builder.append(";");

            weight_builder.append(itemId);
            weight_builder.append(":");
            weight_builder.append(etWeight.getText().toString());
            weight_builder.append(";");

            volume_builder.append(itemId);
            volume_builder.append(":");
            volume_builder.append(etVolume.getText().toString());
            volume_builder.append(";");
        }

        // Drops the trailing ';'. With no child rows the builder is empty and each value is an
        // empty string.
        String quantity_data = quantity_builder.substring(0, Math.max(0, quantity_builder.length() - 1));
        String weight_data = weight_builder.substring(0, Math.max(0, weight_builder.length() - 1));
        String volume_data = volume_builder.substring(0, Math.max(0, volume_builder.length() - 1));

        productInforMaps = new HashMap<>();
        productInforMaps.put("itemIdQuantity", quantity_data);
        productInforMaps.put("itemIdTotalWeight", weight_data);
        productInforMaps.put("itemIdTotalVolume", volume_data);

        return productInforMaps;
    }

}
