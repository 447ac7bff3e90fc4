/*
 * Shows a supplier one uncompleted order and lets them record a payment or send goods for it.
 * initInfo reads the user id, order id and an enabling flag from the launching intent, and
 * initData then asks the presenter for the order detail, so initInfo must run first. The presenter
 * replies through onUpdateOrderDetail, which stores the bean and fills each section of the layout
 * from it. The two action buttons open child screens for a result. When a child reports that it
 * did its operation, onActivityResult fetches the detail again, and every section is rebuilt from
 * the new bean.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderDetailPresenter;

import java.io.IOException;
import java.util.List;

public class SupplierUncompletedOrderDetailActivity extends BaseFragmentActivity<SupplierUncompletedOrderDetailPresenter> implements ISupplierUncompletedOrderDetailView{
    private static final String TAG = SupplierUncompletedOrderDetailActivity.class.getSimpleName();
    /**
     * Logger tagged with the class's simple name, used for the debug traces in the handlers below.
     */
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    /**
     * Intent extra keys read in initInfo. When the boolean under the first key is absent it counts
     * as true, so both action buttons can be enabled by default.
     */
    public static final String BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE = "is_recevable_and_deliverable";
    public static final String BUNDLE_KEY_ORDERID = "orderId";
    public static final String BUNDLE_KEY_USERID = "userId";

    /**
     * Holds one inflated row per order item; updateProducts empties and refills it on every load.
     */
    @BindView(R.id.ll_order_product_items_container)
    LinearLayout mLlProducts;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;

    /**
     * Label whose text updateConsigneeInfo switches between "Pickup Name" and "Consignee Name",
     * depending on whether a pickup place is set.
     */
    @BindView(R.id.tv_consignee_name_text)
    TextView mTvConfigneeNameText;
    @BindView(R.id.tv_consignee_name)
    TextView mTvConfigneeName;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_address_2)
    TextView mTvAddress2;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.tv_tel_number)
    TextView mTvTelPhone;

    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;

    @BindView(R.id.tv_order_payment_status)
    TextView mTvPaymentStatus;
    /**
     * Acts as the receive-payment button: onReceivePayment is bound to it, and updatePaymentStatus
     * enables it only for a partial payment while the flag is true.
     */
    @BindView(R.id.tv_order_payment_receivables)
    TextView mTvPaymentReceivable;
    @BindView(R.id.tv_order_payment_amount_paid)
    TextView mTvPaymentPaid;
    @BindView(R.id.tv_order_payment_amount_unpaid)
    TextView mTvPaymentUnpaid;
    @BindView(R.id.tv_order_delivery_status)
    TextView mTvDeliveryStatus;
    /**
     * Acts as the deliver-goods button: it is enabled for pending or partial delivery while the
     * flag is true, and onDeliveryGood is bound to it.
     */
    @BindView(R.id.tv_order_delivery_goods)
    TextView mTvDeliveryGood;
    /**
     * Holds one delivered/undelivered row per item; updateDeliveryStatus empties it before adding
     * rows so that a reload does not duplicate them.
     */
    @BindView(R.id.ll_order_delivery_status_items)
    LinearLayout mLlDeliveryStatusItems;
    @BindView(R.id.tv_order_good_price)
    TextView mTvGoodPrice;
    @BindView(R.id.tv_order_logistics_fee)
    TextView mTvLogisticsFee;
    @BindView(R.id.tv_order_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_receiving_way)
    TextView mTvReceivingWay;
    @BindView(R.id.tv_payment_way)
    TextView mTvPaymentWay;
    @BindView(R.id.tv_init_payment)
    TextView mTvInitPayment;
    @BindView(R.id.tv_logistics_international_transport_type)
    TextView mTvLogiscitcInterTransportType;
    @BindView(R.id.tv_logistics_send_date)
    TextView mTvLogiscitcSendDate;
    @BindView(R.id.tv_logistics_international_servicer)
    TextView mTvLogiscitcInterServicer;
    @BindView(R.id.tv_logistics_international_voyage)
    TextView mTvLogiscitcInterVoyage;
    @BindView(R.id.tv_logistics_international_freight_charge)
    TextView mTvLogiscitcInterFreightCharge;
    @BindView(R.id.tv_logistics_domestic_transport_type)
    TextView mTvLogiscitcDomesTransportType;
    @BindView(R.id.tv_logistics_domestic_servicer)
    TextView mTvLogiscitcDomesServicer;
    @BindView(R.id.tv_logistics_domestic_voyage)
    TextView mTvLogiscitcDomesVoyage;
    @BindView(R.id.tv_logistics_domestic_freight_charge)
    TextView mTvLogiscitcDomesFreightCharge;
    @BindView(R.id.tv_logistics_delivery_deliver_date)
    TextView mTvLogiscitcDeliveryDate;
    @BindView(R.id.tv_logistics_delivery_trade_terms)
    TextView mTvLogiscitcDeliveryTradeTerms;
    @BindView(R.id.tv_logistics_delivery_way)
    TextView mTvLogiscitcDeliveryWay;

    /**
     * The ids default to 0 when the intent lacks them and are reused for every fetch, including
     * the refetches in onActivityResult.
     */
    private int userId;
    private int orderId;
    /**
     * Most recently loaded order detail. It stays null until the first successful load, which is
     * why onReceivePayment returns early while it is unset.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Overwritten in initInfo. It decides whether the payment and delivery buttons may be enabled
     * in their partial or pending states.
     */
    private boolean isReceivableAnaDeiverable = true;

    @Override
    protected void initInfo() {
        userId = getIntent().getIntExtra(BUNDLE_KEY_USERID,0);
        orderId = getIntent().getIntExtra(BUNDLE_KEY_ORDERID,0);
        // Default true matches the field initialiser, so a caller that omits the extra keeps both
        // actions available.
        isReceivableAnaDeiverable = getIntent().getBooleanExtra(BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE,true);
        logUtils.logD("userId : "+userId+" , orderId : "+orderId);
    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Order Details");
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it. initTitleView then runs after binding, since it writes to mTvTitleName.
        setContentView(R.layout.supplier_uncompleted_order_detail_activity);
        ButterKnife.bind(this);
        initTitleView();
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view and the inherited inflater. Its answer
        // arrives later through onUpdateOrderDetail or onFailToGetOrderDetail, not as a return
        // value.
        presenter = new SupplierUncompletedOrderDetailPresenter(this,layoutInflater);
        presenter.getOrderDetail(userId,orderId);
    }

    @OnClick(R.id.ib_back)
    @Override
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_order_payment_receivables)
    @Override
    public void onReceivePayment() {
        logUtils.logD("onReceivePayment");
        // Until a detail has loaded there is no order code to pass, so the click is ignored.
        if (orderDetailBean == null) { return; }

        Intent intent = new Intent(this,SupplierUncompletedOrderReceivablesActivity.class);
        // This key/value pair is also passed by onDeliveryGood to its child screen.
        intent.putExtra("BootModeActivityKey","BootModeActivityValueResult");
        intent.putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE,orderDetailBean.getOrder().getOrderCode());
        // Request code 7993 is matched in onActivityResult to decide whether to refetch after the
        // receivables screen closes.
        startActivityForResult(intent,7993);
    }

    @OnClick(R.id.tv_order_delivery_goods)
    @Override
    public void onDeliveryGood() {
        logUtils.logD("onDeliveryGood");

        // Needs only the ids from the intent, so unlike onReceivePayment it does not wait for the
        // bean to load.
        Intent intent = new Intent(this,SupplierUncompletedOrderDeliveryActivity.class);
        intent.putExtra("BootModeActivityKey","BootModeActivityValueResult");
        intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID,userId);
        intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID,orderId);
        // Request code 7991 marks the delivery screen's result in onActivityResult.
        startActivityForResult(intent,7991);
    }

    @Override
    public void onUpdateOrderDetail(OrderDetailBean orderDetailBean) {
        logUtils.logD("onUpdateOrderDetail");
        // Stored before the views are updated so that later clicks, such as onReceivePayment, read
        // the same bean the screen shows.
        this.orderDetailBean = orderDetailBean;
        // Each updater reads only the bean and writes its own views. The status and flag strings
        // are parsed with Integer.parseInt, so a non-numeric value throws and stops the updaters
        // that follow it.
        updateOrderInfo(this.orderDetailBean);
        updatePaymentStatus(this.orderDetailBean);
        updateDeliveryStatus(this.orderDetailBean);
        updateProducts(this.orderDetailBean);
        updateConsigneeInfo(this.orderDetailBean);
        updatePaymentInfo(this.orderDetailBean);
        updatsLogisticsInfo(this.orderDetailBean);
    }

    @Override
    public void onFailToGetOrderDetail(String message, IOException e) {
        // Only logs, so the screen keeps whatever the previous load displayed, or the layout
        // defaults on first load.
        logUtils.logD("onFailToGetOrderDetail");
    }

    private void updateOrderInfo(OrderDetailBean orderDetailBean){
        mTvOrderNo.setText(orderDetailBean.getOrder().getOrderCode());
        mTvOrderDate.setText(orderDetailBean.getOrder().getCreateTime());
    }

    private void updatePaymentStatus(OrderDetailBean orderDetailBean){
        // Example: a status of "2" shows "Partial Payment" and enables the receive button, using
        // the base5 background, only when the flag is true. "0" and "1" always disable it with the
        // base6 background.
        int index3 = Integer.parseInt(orderDetailBean.getOrder().getPaymentStatus());
        switch (index3) {
            case 0://未支付
                mTvPaymentStatus.setText("Pending Payment");

                mTvPaymentReceivable.setEnabled(false);
                mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 1://已支付(正常完成订单)
                mTvPaymentStatus.setText("Paid");

                mTvPaymentReceivable.setEnabled(false);
                mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 2://部分支付
                mTvPaymentStatus.setText("Partial Payment");

                if(isReceivableAnaDeiverable) {
                    mTvPaymentReceivable.setEnabled(true);
                    mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }else{
                    mTvPaymentReceivable.setEnabled(false);
                    mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);

                }
                break;
            // Any other status leaves both the text and the button state as they were.
            default:
                break;

        }
        // Paid and unpaid amounts are shown for every status, prefixed with "$" and otherwise
        // unchanged.
        mTvPaymentPaid.setText("$"+orderDetailBean.getOrder().getPaidAmount());
        mTvPaymentUnpaid.setText("$"+orderDetailBean.getOrder().getUnpaidAmount());
    }


    private void updateDeliveryStatus(OrderDetailBean orderDetailBean){
        mLlDeliveryStatusItems.removeAllViews();
        // Example: "0" shows "Pending Delivery" and "2" shows "Partial Delivery", and both enable
        // the deliver button only when the flag is true. "1" always disables it, and other values
        // leave it unchanged.
        int index4 = Integer.parseInt(orderDetailBean.getOrder().getShippingStatus());
        switch (index4) {
            case 0://未发货
                mTvDeliveryStatus.setText("Pending Delivery");
                if (isReceivableAnaDeiverable) {
                    mTvDeliveryGood.setEnabled(true);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }else{
                    mTvDeliveryGood.setEnabled(false);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                }
                break;
            case 1://已发货（正常完成）
                mTvDeliveryStatus.setText("Delivered");

                mTvDeliveryGood.setEnabled(false);
                mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 2://部分发货
                mTvDeliveryStatus.setText("Partial Delivery");

                if (isReceivableAnaDeiverable) {
                    mTvDeliveryGood.setEnabled(true);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }else{
                    mTvDeliveryGood.setEnabled(false);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                }
                break;
            default:
                break;
        }
        //delivery
        if(orderDetailBean.getItems() != null) for(OrderDetailBean.ItemBean deliveryitemBean:orderDetailBean.getItems()){
            // Inflated with attachToRoot false so that the row takes the container's layout
            // params, then added to the container explicitly below.
            final View view2 = layoutInflater.inflate(R.layout.supplier_uncompleted_order_delivery_status_sub_item_layout,mLlDeliveryStatusItems,false);
            TextView mTvProductName = view2.findViewById(R.id.iv_order_delivery_product_name);
            TextView mTvAmountDelivered = view2.findViewById(R.id.iv_order_delivery_amount_delivered);
            TextView mTvAmountDeliveredUnit = view2.findViewById(R.id.iv_order_delivery_amount_delivered_unit);
            TextView mTvAmountUnDelivered = view2.findViewById(R.id.iv_order_delivery_amount_undelivered);
            TextView mTvAmountUnDeliveredUnit = view2.findViewById(R.id.iv_order_delivery_amount_undelivered_unit);

            mLlDeliveryStatusItems.addView(view2);

            // The undelivered count is the quantity minus the delivered count, clamped at zero.
            // Example: quantity "10" with "4" delivered shows 4 and 6, while "12" delivered
            // against "10" shows 12 and 0.
            int delivered = Integer.parseInt(deliveryitemBean.getDeliveryQuantity());
            int unDelivered = (Integer.parseInt(deliveryitemBean.getQuantity())-delivered) >0 ?(Integer.parseInt(deliveryitemBean.getQuantity())-delivered):0;
            mTvProductName.setText(deliveryitemBean.getGoodsName());
            mTvAmountDelivered.setText(""+delivered);
            mTvAmountDeliveredUnit.setText(deliveryitemBean.getMeasureUnit());
            mTvAmountUnDelivered.setText(""+unDelivered);
            mTvAmountUnDeliveredUnit.setText(deliveryitemBean.getMeasureUnit());
        }
    }

    private void updateProducts(OrderDetailBean orderDetailBean){
        List<OrderDetailBean.ItemBean> itemBeanList = orderDetailBean.getItems();
        //product list
        mLlProducts.removeAllViews();
        // A null item list shows no products, and updateDeliveryStatus likewise shows no
        // delivery rows for it.
        if(itemBeanList != null) {
            for (OrderDetailBean.ItemBean itemBean : itemBeanList) {
                // The row layout comes from the received-order screen; only its image and text
                // views are filled here.
                final View view = layoutInflater.inflate(R.layout.supplier_received_order_detail_product_item_layout, mLlProducts, false);
                ImageView mIvImg = view.findViewById(R.id.iv_order_item_image);
                TextView mTvName = view.findViewById(R.id.tv_order_item_name);
                TextView mTvTorF = view.findViewById(R.id.tv_order_fob_price);
                TextView mTvNumber = view.findViewById(R.id.tv_order_product_quantity);
                TextView mTvZl = view.findViewById(R.id.tv_order_product_weight);
                TextView mTvTj = view.findViewById(R.id.tv_order_product_volume);
                TextView mTvTotal = view.findViewById(R.id.tv_order_product_price);

                mLlProducts.addView(view);

                // Picasso resizes the image to a 100dp square, converted to pixels, and shows
                // image_default while loading and error if the load fails.
                int w = UIUtils.dip2px(this, 100);
                int h = UIUtils.dip2px(this, 100);
                PicassoUtils.setPicture(this, itemBean.getGoodsImg(), mIvImg, w, h, R.drawable.image_default, R.drawable.error);

                mTvName.setText(itemBean.getGoodsName());
                // Unit price, quantity and unit, weight and volume are shown as the server strings
                // with fixed prefixes and unit suffixes from resources.
                mTvTorF.setText("Price : $" + itemBean.getGoodsPrice());
                mTvNumber.setText("Quantity : " + itemBean.getQuantity() + " " + itemBean.getMeasureUnit());
                mTvZl.setText("Weight : " + itemBean.getTotalWeight() + " " + getResources().getString(R.string.unit_kg));
                mTvTj.setText("Volume : " + itemBean.getTotalVolume() + " " + getResources().getString(R.string.unit_cub));
                // The line total is recomputed on the client as unit price times quantity using
                // double arithmetic rounded to cents; for example a price of "2.5" and a quantity
                // of "4" shows "$ 10.0". It is not taken from any server amount.
                mTvTotal.setText("$ " + Math.round(Double.parseDouble(itemBean.getGoodsPrice()) * Integer.parseInt(itemBean.getQuantity()) * 100) / 100.0);
            }
        }
        // A null or empty freight fee is shown as "$0" instead of leaving the field blank.
        if(!TextUtils.isEmpty(orderDetailBean.getOrder().getFreightFee()))
            mTvLogisticsFee.setText("$"+orderDetailBean.getOrder().getFreightFee());
        else
            mTvLogisticsFee.setText("$0");

        // Goods and order totals come from the server amounts, not from the per-row totals
        // computed above.
        mTvGoodPrice.setText("$"+orderDetailBean.getOrder().getGoodsTotalAmount());
        mTvTotalPrice.setText("$"+orderDetailBean.getOrder().getOrderTotalAmount());
    }

    private void updateConsigneeInfo(OrderDetailBean orderDetailBean){
        // An isPickup of "0" takes the self-pickup branch, and any other number takes the
        // home-delivery branch. Within self pickup, a non-empty pickup place id shows the pickup
        // place's details; otherwise the order's consignee is shown.
        if(Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup()) == 0){
            String pickupId = orderDetailBean.getOrderLogistics().getPickupPlaceId();
            mTvReceivingWay.setText("Selft Pick-up");
            if(!TextUtils.isEmpty(pickupId)){
                mTvConfigneeNameText.setText("Pickup Name");
                mTvConfigneeName.setText(orderDetailBean.getPickupPlace().getName());
                String userMobile = orderDetailBean.getPickupPlace().getMobile();
                String userPhone = orderDetailBean.getPickupPlace().getPhoneNo();
                // The pickup place's phone number wins over its mobile. Whichever is used gets its
                // matching prefix joined by a space when the prefix is not empty; for example
                // prefix "+1" with mobile "555" shows "+1 555".
                if(TextUtils.isEmpty(userPhone)){
                    String userPrefix = orderDetailBean.getPickupPlace().getMobilePrefix();
                    String tmpPhone = userMobile;
                    if (!TextUtils.isEmpty(userPrefix)) {
                        tmpPhone = userPrefix + " " + userMobile;
                    }
                    mTvTelPhone.setText(tmpPhone);

                }else{
                    String userPrefix = orderDetailBean.getPickupPlace().getPhonePrefix();
                    String tmpPhone = userPhone;
                    if (!TextUtils.isEmpty(userPrefix)) {
                        tmpPhone = userPrefix + " " + userPhone;
                    }
                    mTvTelPhone.setText(tmpPhone);
                }
                // The second address line is hidden only here, because a pickup place supplies a
                // single address.
                mTvAddress2.setVisibility(View.GONE);
                mTvAddress.setText(orderDetailBean.getPickupPlace().getAddress());
                mTvCity.setText(orderDetailBean.getPickupPlace().getCityName());
                mTvCountry.setText(orderDetailBean.getPickupPlace().getCountryName());
            }else{
                // The phone and mobile used here come from the top level of the bean, not from the
                // order.
                String userMobile = orderDetailBean.getUserMobile();
                String userPhone = orderDetailBean.getUserPhone();
                mTvConfigneeNameText.setText("Consignee Name");
                mTvConfigneeName.setText(orderDetailBean.getOrder().getConsignee());
                mTvAddress.setText(orderDetailBean.getOrder().getAddress());
                mTvCity.setText(orderDetailBean.getOrder().getCityName());
                mTvCountry.setText(orderDetailBean.getOrder().getCountryName());
                // The order's mobile is written first, then replaced by the user's phone, or by
                // the user's mobile when the phone is empty.
                mTvTelPhone.setText(orderDetailBean.getOrder().getMobile());

                if(TextUtils.isEmpty(userPhone))
                    mTvTelPhone.setText(userMobile);
                else
                    mTvTelPhone.setText(userPhone);

            }
        }else{
            String userMobile = orderDetailBean.getUserMobile();
            String userPhone = orderDetailBean.getUserPhone();
            mTvReceivingWay.setText("Home delivery");
            mTvConfigneeName.setText(orderDetailBean.getOrder().getConsignee());
            mTvAddress.setText(orderDetailBean.getOrder().getAddress());
            mTvCity.setText(orderDetailBean.getOrder().getCityName());
            mTvCountry.setText(orderDetailBean.getOrder().getCountryName());
            // As in the self-pickup fallback, the order's mobile is replaced at once by the user's
            // phone or mobile.
            mTvTelPhone.setText(orderDetailBean.getOrder().getMobile());

            if(TextUtils.isEmpty(userPhone))
                mTvTelPhone.setText(userMobile);
            else
                mTvTelPhone.setText(userPhone);
        }
    }

    private void updatePaymentInfo(OrderDetailBean orderDetailBean){
        // The initial payment share is shown as the server value followed by "%".
        mTvInitPayment.setText(orderDetailBean.getOrder().getInitialPaymentPercent() +"%");
        mTvPaymentWay.setText(orderDetailBean.getOrder().getPaymentMethodsName());
    }

    private void updatsLogisticsInfo(OrderDetailBean orderDetailBean){
        // The route id decides whether the international route fields are filled; with an empty id
        // they keep their previous or default text.
        String interId = orderDetailBean.getOrderLogistics().getGlobalRouteId();
        // Transport types 0, 1 and 2 map to sea, air and land. Any other number leaves the label
        // unchanged.
        int type = Integer.parseInt(orderDetailBean.getOrderLogistics().getGlobalTransportType());
        if(type == 0)
            mTvLogiscitcInterTransportType.setText("Sea Transport");
        else if(type == 1)
            mTvLogiscitcInterTransportType.setText("Air Transport");
        else if(type == 2)
            mTvLogiscitcInterTransportType.setText("Land Transport");

        if(!TextUtils.isEmpty(interId)){
            String tmpTime = orderDetailBean.getGlobalRoute().getStartTime();
            // Keeps the text before the last space, so a date-and-time value shows only its date
            // part. A value with no space makes lastIndexOf return -1, and substring then throws.
            mTvLogiscitcSendDate.setText(tmpTime.substring(0,tmpTime.lastIndexOf(' ')));
            mTvLogiscitcInterServicer.setText(orderDetailBean.getGlobalRoute().getProviderCompanyName());
            mTvLogiscitcInterVoyage.setText(orderDetailBean.getGlobalRoute().getShippingDays()+" day");


            int boxingType = orderDetailBean.getGlobalRoute().getBoxingType();
            // 0: charged per cubic meter and/or per ton; 1: charged per container (20GP / 40GP / 40HP)
            if(boxingType == 0){
                // Per-volume and per-ton rates are each optional. The label shows whichever is
                // present, both joined by "or", or "-" when neither is set.
                String perCubicMeter = orderDetailBean.getGlobalRoute().getFreightPerCubicMeter();
                String perTon = orderDetailBean.getGlobalRoute().getFreightPerTon();
                if(!TextUtils.isEmpty(perCubicMeter) && TextUtils.isEmpty(perTon)){
                    mTvLogiscitcInterFreightCharge.setText("$"+perCubicMeter+" / ㎥");
                }
                else if(TextUtils.isEmpty(perCubicMeter) && !TextUtils.isEmpty(perTon)){
                    mTvLogiscitcInterFreightCharge.setText("$"+perTon+" / Ton");
                }
                else if(!TextUtils.isEmpty(perCubicMeter) && !TextUtils.isEmpty(perTon)){
                    mTvLogiscitcInterFreightCharge.setText("$"+perCubicMeter+" / ㎥"+" or $"+perTon+" / Ton");
                }else{
                    mTvLogiscitcInterFreightCharge.setText("-");
                }

            }else if(boxingType == 1){
                // Container pricing lists all three container fees in one label, in the order
                // 20GP, 40GP, 40HP.
                String gp20 = orderDetailBean.getGlobalRoute().getGp20Fee();
                String gp40 = orderDetailBean.getGlobalRoute().getGp40Fee();
                String hp40 = orderDetailBean.getGlobalRoute().getHp40Fee();
                mTvLogiscitcInterFreightCharge.setText("$"+gp20+"/20GP , $"+gp40+"/40GP , $"+hp40+"/40HP");
            }

        }

        // Trade terms are always written. The expected shipping date is written only when it is
        // non-empty and is trimmed at its last space like the route start time.
        mTvLogiscitcDeliveryTradeTerms.setText(orderDetailBean.getOrder().getTremsTypeName());
        String tmpD = orderDetailBean.getOrder().getExpectedShippingDate();
        if(!TextUtils.isEmpty(tmpD))
            mTvLogiscitcDeliveryDate.setText(tmpD.substring(0,tmpD.lastIndexOf(' ')));
    }

    /**
     * The view interface requires these callbacks, but this screen shows no lists, grids or
     * pagers, so they do nothing.
     */
    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter mAdapter, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child reports through a boolean extra whether it completed its operation, and only a
        // true value triggers a refetch with the same ids. A refetch reruns every updater in
        // onUpdateOrderDetail.
        if(requestCode == 7993){
            boolean isComfirmReceivables = data.getBooleanExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_RECEIVABLES_OPERAION,false);
            logUtils.logD("====> isComfirmReceivables : "+isComfirmReceivables);
            if(isComfirmReceivables){
                presenter.getOrderDetail(userId,orderId);
            }
        }else if(requestCode == 7991){
            boolean isDeliveryProducts = data.getBooleanExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_DELIVERY_OPERAION,false);
            logUtils.logD("====> isDeliveryProducts : "+isDeliveryProducts);
            if(isDeliveryProducts){
                presenter.getOrderDetail(userId,orderId);
            }
        }
    }


}
