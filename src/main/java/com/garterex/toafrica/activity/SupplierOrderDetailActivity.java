/*
 * Shows one supplier order and lets the user edit it and then confirm or cancel it. The user and
 * order ids come from the starting Intent, the presenter is asked for the detail, and its callback
 * fills five sections (order, products, logistics, delivery, payment) from one OrderDetailBean.
 * That bean is kept in orderDetailBean and is the shared state of the screen. Each edit section
 * starts a sub-screen for a result, and onActivityResult writes what comes back both into that
 * bean and into the views. The confirm and cancel buttons open reusable dialogs whose Yes button
 * hands the bean to the presenter; a success callback returns result code 1 or 2 and closes the
 * screen.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierOrderDetailPresenter;
import com.garterex.toafrica.view.ISupplierOrderDetailView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * View side of the presenter pattern: the presenter loads the order and reports through the
 * ISupplierOrderDetailView callbacks, and this activity renders the results and handles the edit
 * screens.
 */
public class SupplierOrderDetailActivity extends BaseFragmentActivity<SupplierOrderDetailPresenter> implements ISupplierOrderDetailView {

    /**
     * Tag for the per-class logger below; all debug output of this screen goes through logUtils.
     */
    private static final String TAG = "SupplierOrderDetailActivity";
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    @BindView(R.id.tv_title_name) TextView mTvTitleName;

    // Order
    @BindView(R.id.tv_order_no) TextView mTvOrderNo;
    @BindView(R.id.tv_order_date) TextView mTvOrderDate;
    @BindView(R.id.tv_order_status) TextView mTvOrderStatus;

    // Product
    @BindView(R.id.tv_order_logistics_fee) TextView mTvOrderLogisticsFee;
    @BindView(R.id.tv_order_good_price) TextView mTvOrderGoodPrice;
    @BindView(R.id.tv_order_total_price) TextView mTvOrderTotalPrice;
    /**
     * Holds one inflated row per product item; updateProductItems clears and rebuilds it, so its
     * children always match the last item list given.
     */
    @BindView(R.id.ll_order_product_items_container) LinearLayout mLlOrderProductItems;

    // Logistics
    @BindView(R.id.tv_type_transport) TextView mTvLogisticsTypeTransport;
    @BindView(R.id.tv_departure) TextView mTvLogisticsDeparture;
    @BindView(R.id.tv_destination_port) TextView mTvLogisticsDestinationPort;
    @BindView(R.id.tv_carrier) TextView mTvLogisticsCarrier;
    @BindView(R.id.tv_company) TextView mTvLogisticsCompany;
    @BindView(R.id.tv_freight_charge) TextView mTvLogisticsFreight_charge;
    @BindView(R.id.tv_shipping_date) TextView mTvLogisticsShippingDate;
    // Pick up way
    @BindView(R.id.tv_pick_up_ways) TextView mTvLogisticsPickupWays;
    @BindView(R.id.tv_pick_up_name) TextView mTvLogisticsPickupName;
    /**
     * This label and the phone label are rewritten per pickup way: "Pickup Name"/"Phone Number"
     * for self pick-up, "Consignee"/"Tel" for home delivery.
     */
    @BindView(R.id.tv_pickup_name_text) TextView mTvLogisticsPickupNameText;
    @BindView(R.id.tv_phone_number_text) TextView mTvLogisticsPhoneNumberText;
    @BindView(R.id.tv_phone_number) TextView mTvLogisticsPhoneNumber;
    @BindView(R.id.tv_address) TextView mTvLogisticsAddress;
    /**
     * Hidden whenever an address is written, because every address shown here fits in
     * mTvLogisticsAddress plus city and country.
     */
    @BindView(R.id.tv_address_2) TextView mTvLogisticsAddress2;
    @BindView(R.id.tv_city) TextView mTvLogisticsAddressCity;
    @BindView(R.id.tv_country) TextView mTvLogisticsAddressCountry;

    // Delivery
    @BindView(R.id.tv_trade_term) TextView mTvDeliveryTradeTerm;
    /**
     * Only one of the exact date and the day count is filled at a time; the other view is set to
     * an empty string.
     */
    @BindView(R.id.tv_exact_shipping_date) TextView mTvDeliveryShippingDate;
    @BindView(R.id.tv_taken_days) TextView mTvDeliveryTakeDays;

    // Payment
    @BindView(R.id.tv_init_payment) TextView mTvPaymentInitPayment;
    @BindView(R.id.tv_payment_way) TextView mTvPaymentWay;


    /**
     * Null until onUpdateOrderDetail runs. The edit results change this object in place, and the
     * same object goes to the presenter on confirm or cancel, so it holds the edited order.
     */
    private OrderDetailBean orderDetailBean;    // 订单信息

    /**
     * Both ids are read from the Intent in initView and default to 0 when the extra is missing.
     */
    private int userId; // 用户Id
    private int orderId; // 订单Id

    /**
     * Extra keys a caller must use for the two ids this screen reads from its starting Intent.
     */
    public static final String BUNDLE_KEY_USERID = "userId";
    public static final String BUNDLE_KEY_ORDERID = "orderId";

    @Override
    protected void initTitleView() {
        // Needs mTvTitleName, so it runs after ButterKnife.bind in initView.
        mTvTitleName.setText("Order Details");
    }

    /**
     * Nothing to set up here; all screen state comes from the Intent and the presenter.
     */
    @Override protected void initInfo() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before bind, because ButterKnife looks up every @BindView id in
        // the content view.
        setContentView(R.layout.supplier_order_detail_activity);
        ButterKnife.bind(this);
        initTitleView();
        Intent intent = getIntent();
        // With no extra the id is 0, and that value is still sent to the presenter in initData.
        userId = intent.getIntExtra(BUNDLE_KEY_USERID, 0);
        orderId = intent.getIntExtra(BUNDLE_KEY_ORDERID, 0);
        logUtils.logD("userId : " + userId + " , orderId : " + orderId);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        // Keeps the base behaviour only; no saved state is restored, so a recreated screen reloads
        // the order.
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The presenter is created here with the inherited layout inflater and this activity as
        // its view.
        presenter = new SupplierOrderDetailPresenter(this, layoutInflater);
        // The answer comes back through onUpdateOrderDetail on success or onFailToGetOrderDetail
        // on failure.
        presenter.getOrderDetail(userId, orderId);
    }

    /*
      详情回调
     */
    @Override
    public void onUpdateOrderDetail(OrderDetailBean bean) {
        // Stored first, because the edit and confirm handlers only work once this field is set.
        this.orderDetailBean = bean;
        // Each section method reads bean.getOrder() or related parts without a null check, so the
        // presenter must deliver a filled bean.
        updateOrderInfo(bean);
        updateProductInfo(bean);
        updateLogisticsInfo(bean);
        updateDeliveryInfo(bean);
        updatePaymentInfo(bean);
    }

    /**
     * 更新订单信息
     * @param bean
     */
    private void updateOrderInfo(OrderDetailBean bean) {
        mTvOrderNo.setText(bean.getOrder().getOrderCode());
        mTvOrderDate.setText(bean.getOrder().getCreateTime());
        mTvOrderStatus.setText(bean.getOrder().getOrderStatus());
    }

    /**
     * 更新产品信息
     * @param bean
     */
    private void updateProductInfo(OrderDetailBean bean) {
        // Amounts are shown as the strings the server sent, with a "$" prefix and no formatting;
        // "12.5" is shown as "$12.5".
        mTvOrderLogisticsFee.setText("$" + bean.getOrder().getFreightFee());

        mTvOrderGoodPrice.setText("$" + bean.getOrder().getGoodsTotalAmount());

        mTvOrderTotalPrice.setText("$" + bean.getOrder().getOrderTotalAmount());

        // The rows are built from bean.getItems(); a null list leaves the section empty.
        initProductItems(bean);
    }

    private void initProductItems(OrderDetailBean bean) {
        // Taken straight from the bean; onActivityResult later replaces this list with the edited
        // one.
        List<OrderDetailBean.ItemBean> productItems = bean.getItems();
        updateProductItems(productItems);
    }

    /**
     * 更新产品列表
     * @param itemBeans
     */
    private void updateProductItems(List<OrderDetailBean.ItemBean> itemBeans) {
        // Clearing first lets a second call, after a product edit, replace the rows instead of
        // adding more; on null the section stays empty.
        mLlOrderProductItems.removeAllViews();
        if (itemBeans == null) { return; }
        for(OrderDetailBean.ItemBean itemBean : itemBeans){
            // Inflated with the container as parent for layout params but not attached, so the
            // explicit addView below adds each row once.
            View view = layoutInflater.inflate(R.layout.supplier_received_order_detail_product_item_layout, mLlOrderProductItems, false);
            ImageView ivOrderItemImage = view.findViewById(R.id.iv_order_item_image);
            TextView tvOrderItemName = view.findViewById(R.id.tv_order_item_name);
            TextView tvOrderFobPrice = view.findViewById(R.id.tv_order_fob_price);
            TextView tvOrderProductQuantity = view.findViewById(R.id.tv_order_product_quantity);
            TextView tvOrderProductWeight = view.findViewById(R.id.tv_order_product_weight);
            TextView tvOrderProductVolume = view.findViewById(R.id.tv_order_product_volume);
            TextView tvOrderProductPrice = view.findViewById(R.id.tv_order_product_price);

            mLlOrderProductItems.addView(view);

            // The image is loaded at 100dp square, turned into pixels for this display, with
            // placeholder and error drawables.
            int width = UIUtils.dip2px(SupplierOrderDetailActivity.this, 100);
            int height = UIUtils.dip2px(SupplierOrderDetailActivity.this,100);
            PicassoUtils.setPicture(this,
                    itemBean.getGoodsImg(),
                    ivOrderItemImage,
                    width,
                    height,
                    R.drawable.image_default,
                    R.drawable.error);

            tvOrderItemName.setText(itemBean.getGoodsName());
            tvOrderFobPrice.setText("Price : $" + itemBean.getGoodsPrice());
            tvOrderProductQuantity.setText("Quantity : " + itemBean.getQuantity() + " " + itemBean.getMeasureUnit());
            // Weight and volume units come from string resources; quantity uses the item's own
            // measure unit.
            tvOrderProductWeight.setText("Weight : " + itemBean.getTotalWeight() + " " + getResources().getString(R.string.unit_kg));
            tvOrderProductVolume.setText("Volume : " + itemBean.getTotalVolume() + " " + getResources().getString(R.string.unit_cub));
            // The line price is computed here rather than read from the bean and rounded to cents.
            // The price must parse as a double and the quantity as an int; for example, "2.5" ×
            // "4" is shown as "$ 10.0".
            double preTotalPrice = Math.round(Double.parseDouble(itemBean.getGoodsPrice()) * Integer.parseInt(itemBean.getQuantity()) * 100) / 100.0;
            // The rounded value keeps Java's double text, so a whole amount shows one decimal, as
            // "$ 10.0".
            tvOrderProductPrice.setText("$ " + preTotalPrice);
        }
    }

    /**
     * Runs after the product edit screen returns a save: the returned goods total and freight fee
     * are written into the bean and shown, and the order total is rebuilt from them.
     */
    private void updateProductOtherInfo(String totalPrice, String totalFee) {
        orderDetailBean.getOrder().setFreightFee(totalFee);
        orderDetailBean.getOrder().setGoodsTotalAmount(totalPrice);

        // Both strings must parse as doubles; "100" and "20.5" give 120.5. A null or non-numeric
        // value throws before the bean's total is changed.
        double postTotalPrice = Double.parseDouble(totalPrice) + Double.parseDouble(totalFee);

        // Stored as the double's text, so 120.5 becomes "120.5" and 120 becomes "120.0".
        orderDetailBean.getOrder().setOrderTotalAmount("" + postTotalPrice);

        mTvOrderLogisticsFee.setText("$" + totalFee);
        mTvOrderGoodPrice.setText("$" + totalPrice);
        // Not rounded here, unlike the per-item line price, so the sum is shown with every digit
        // the double addition gives.
        mTvOrderTotalPrice.setText("$" + Double.toString(postTotalPrice));
    }

    /**
     * 更新物流信息
     * @param bean
     */
    private void updateLogisticsInfo(OrderDetailBean bean) {
        // The transport type must be an integer string; 0, 1 and 2 get labels, and any other value
        // leaves the label's text as it was.
        int globalTransportType = Integer.parseInt(bean.getOrderLogistics().getGlobalTransportType());
        //0-海运 , 1-空运 , 2-陆运
        if (globalTransportType == 0) {

            mTvLogisticsTypeTransport.setText("Sea Transport");

        } else if (globalTransportType == 1) {

            mTvLogisticsTypeTransport.setText("Air Transport");

        } else if (globalTransportType == 2) {

            mTvLogisticsTypeTransport.setText("Land Transport");
        }

        String departure = bean.getOrderLogistics().getGlobalDeparturePlaceName();
        // A null or empty place name is shown as "-", as are the other optional logistics fields
        // below.
        if (!TextUtils.isEmpty(departure)) {
            mTvLogisticsDeparture.setText(departure);
        } else {
            mTvLogisticsDeparture.setText("-");
        }

        String destinationPort = bean.getOrderLogistics().getGlobalDestinationPlaceName();
        if (!TextUtils.isEmpty(destinationPort)) {
            mTvLogisticsDestinationPort.setText(destinationPort);
        } else {
            mTvLogisticsDestinationPort.setText("-");
        }

        // 全球物流才设置承运人、航运公司、国际物流点 ,国际运费
        if (!TextUtils.isEmpty(bean.getOrderLogistics().getGlobalRouteId())) {
            String carrier = bean.getGlobalRoute().getShippingCompanyNameEn();
            if (!TextUtils.isEmpty(carrier)) {
                mTvLogisticsCarrier.setText(carrier);
            } else {
                mTvLogisticsCarrier.setText("-");
            }

            String company = bean.getGlobalRoute().getProviderCompanyName();
            if (!TextUtils.isEmpty(company)) {
                mTvLogisticsCompany.setText(company);
            } else {
                mTvLogisticsCompany.setText("-");
            }

            String shippingDate = bean.getGlobalRoute().getStartTime();
            if (!TextUtils.isEmpty(shippingDate)) {
                // Keeps the text before the first space, so a "date time" value shows only its
                // date; a value without a space makes indexOf return -1 and substring throw.
                mTvLogisticsShippingDate.setText(shippingDate.substring(0, shippingDate.indexOf(' ')));
            } else {
                mTvLogisticsShippingDate.setText("-");
            }

            // Type 0 prices by volume and/or weight and type 1 by container; any other type leaves
            // the charge view unchanged.
            int boxingType = bean.getGlobalRoute().getBoxingType();
            if (boxingType == 0) {
                // Freight per cubic meter and / or per ton
                String priceCub = bean.getGlobalRoute().getFreightPerCubicMeter();
                String priceTon = bean.getGlobalRoute().getFreightPerTon();
                if (!TextUtils.isEmpty(priceCub) && TextUtils.isEmpty(priceTon)) {
                    mTvLogisticsFreight_charge.setText("$" + priceCub + " / \u33a5");
                } else if (TextUtils.isEmpty(priceCub) && !TextUtils.isEmpty(priceTon)) {
                    mTvLogisticsFreight_charge.setText("$" + priceTon + " / Ton");
                } else if (!TextUtils.isEmpty(priceCub) && !TextUtils.isEmpty(priceTon)) {
                    mTvLogisticsFreight_charge.setText("$" + priceCub + " / \u33a5 or $" + priceTon + " / Ton");
                } else {
                    mTvLogisticsFreight_charge.setText("-");
                }

            } else if (boxingType == 1) {

                // Container fees: 20GP, 40GP, 40HP
                String price20 = bean.getGlobalRoute().getGp20Fee();
                String price40 = bean.getGlobalRoute().getGp40Fee();
                String priceHp = bean.getGlobalRoute().getHp40Fee();
                // The three container prices are joined without empty checks, so a missing one
                // shows as "null", as in "$1000/20GP , $null/40GP , $1900/40HP".
                mTvLogisticsFreight_charge.setText("$" + price20 + "/20GP , " + "$" + price40 + "/40GP , " + "$" + priceHp + "/40HP");
            }
        }

        // 配送方式
        int pickupWays = Integer.parseInt(bean.getOrderLogistics().getIsPickup());

        // 0-自提 , 1-送货上门
        if (pickupWays == 0) {
            mTvLogisticsPickupWays.setText("Selft Pick-up");
        } else {
            mTvLogisticsPickupWays.setText("Home delivery");
        }

        // Three sources for the name, phone and address: the stored pickup place, the buyer when
        // no place is stored, or the order's delivery address.
        if (pickupWays == 0) {
            // 订单物流表的自提点 取表里面的数据 ,1.订单物流表有自提点信息
            if (!TextUtils.isEmpty(bean.getOrderLogistics().getPickupPlaceId())) {
                mTvLogisticsPickupName.setText(bean.getPickupPlace().getName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");
                String phoneNoStr = bean.getPickupPlace().getMobile();
                String teleNo = bean.getPickupPlace().getPhoneNo();
                // With no landline the mobile is shown, with its prefix when there is one: prefix
                // "+1" and mobile "555" give "+1 555".
                if (TextUtils.isEmpty(teleNo)) {
                    // 2.订单物流表的自提点 取表里面的数据 ,没有电话 取手机带区号
                    String mobilePrefix = bean.getPickupPlace().getMobilePrefix();
                    if (!TextUtils.isEmpty(mobilePrefix)) {
                        phoneNoStr = mobilePrefix + " " + phoneNoStr;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneNoStr);
                } else {
                    // 3.订单物流表的自提点 取表里面的数据 , 电话带有区号
                    String phonePrefix = bean.getPickupPlace().getPhonePrefix();
                    // A landline with a prefix is shown as "prefix number"; without a prefix, the
                    // bare landline is shown.
                    if (!TextUtils.isEmpty(phonePrefix)) {
                        phoneNoStr = phonePrefix + " " + teleNo;
                    } else {
                        phoneNoStr = teleNo;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneNoStr);
                }
                // The pickup place address replaces the delivery address, with the second address
                // line hidden.
                mTvLogisticsAddress2.setVisibility(View.GONE);
                mTvLogisticsAddress.setText(bean.getPickupPlace().getAddress());
                mTvLogisticsAddressCity.setText(bean.getPickupPlace().getCityName());
                mTvLogisticsAddressCountry.setText(bean.getPickupPlace().getCountryName());
            } else {
                // 1.订单物流表的自提点 取订单表里面的数据 ,1.订单物流表没有有自提点信息
                String mobileStr = bean.getUserMobile();
                String phoneStr = bean.getUserPhone();
                mTvLogisticsPickupName.setText(bean.getOrderLogistics().getBuyerUserName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");
                // The landline wins over the mobile when both exist; the home-delivery branch
                // below reaches the same choice with the test reversed.
                if (!TextUtils.isEmpty(phoneStr)) {
                    mTvLogisticsPhoneNumber.setText(phoneStr);
                } else {
                    mTvLogisticsPhoneNumber.setText(mobileStr);
                }
            }
        } else {
            // 2.订单物流表的送货上门信息 取订单表里面的数据 ,1.订单物流表没有有送货上门信息
            String mobileStr = bean.getUserMobile();
            String phoneStr = bean.getUserPhone();
            // Home delivery reads consignee, phone and address from the order itself rather than
            // from a pickup place.
            mTvLogisticsPickupName.setText(bean.getOrder().getConsignee());
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");
            if (TextUtils.isEmpty(phoneStr)) {
                mTvLogisticsPhoneNumber.setText(mobileStr);
            } else {
                mTvLogisticsPhoneNumber.setText(phoneStr);
            }
            mTvLogisticsAddress2.setVisibility(View.GONE);
            mTvLogisticsAddress.setText(bean.getOrder().getAddress());
            mTvLogisticsAddressCity.setText(bean.getOrder().getCityName());
            mTvLogisticsAddressCountry.setText(bean.getOrder().getCountryName());
        }
    }

    /**
     * 更新交货信息
     * @param bean
     */
    private void updateDeliveryInfo(OrderDetailBean bean) {
        // An empty trade term name clears the view instead of showing "-".
        if (!TextUtils.isEmpty(bean.getOrder().getTremsTypeName())) {
            mTvDeliveryTradeTerm.setText(bean.getOrder().getTremsTypeName());
        } else {
            mTvDeliveryTradeTerm.setText("");
        }

        // The order holds either an exact shipping date or a day count. When both are set no
        // branch matches and both views keep their text.
        String shippingDate = bean.getOrder().getExpectedShippingDate();
        String takeDays = bean.getOrder().getExpectedShippingAfterDays();
        if (!TextUtils.isEmpty(shippingDate) && TextUtils.isEmpty(takeDays)) { // 按日期交货
            // Cut at the first space as in updateLogisticsInfo, so a date without a time part
            // makes substring throw.
            mTvDeliveryShippingDate.setText(shippingDate.substring(0, shippingDate.indexOf(' ')));
            mTvDeliveryTakeDays.setText("");
        } else if (TextUtils.isEmpty(shippingDate) && !TextUtils.isEmpty(takeDays)) { // 按天交货
            mTvDeliveryShippingDate.setText("");
            // e.g. "15" is shown as "15 Day(s)".
            mTvDeliveryTakeDays.setText(takeDays + " Day(s)");
        } else if (TextUtils.isEmpty(shippingDate) && TextUtils.isEmpty(takeDays)) { // Unknown状态
            mTvDeliveryShippingDate.setText("");
            mTvDeliveryTakeDays.setText("");
        }
    }

    /**
     * 更新支付信息
     * @param bean
     */
    private void updatePaymentInfo(OrderDetailBean bean) {
        // The percent is shown as stored with "%" added, so "30" is shown as "30%".
        mTvPaymentInitPayment.setText(bean.getOrder().getInitialPaymentPercent() + "%");

        mTvPaymentWay.setText(bean.getOrder().getPaymentMethodsName());
    }

    /**
     * 获取订单信息失败回调
     * @param msg
     * @param e
     */
    @Override
    public void onFailToGetOrderDetail(String msg, IOException e) {
        // The message and exception are not shown; every load failure gets the same network toast.
        displayToast("Operation failed, please check your network and try.");
    }

    /**
     * 修改产品信息
     */
    @Override
    public void updateEditProductInfo() {
        // The list is copied into an ArrayList because the Intent extra needs one. The items must
        // be non-null, and they must be Parcelable to travel in the Intent.
        List<OrderDetailBean.ItemBean> items = orderDetailBean.getItems();
        ArrayList<OrderDetailBean.ItemBean> itemBeans = new ArrayList<>(items);

        Intent intent = new Intent(SupplierOrderDetailActivity.this, SupplierOrderProductEditPageActivity.class);

        intent.putParcelableArrayListExtra("key_products_edit", itemBeans);
        // The current totals travel under the same keys that the edit screen returns on save,
        // which onActivityResult reads for request 101.
        intent.putExtra("key_products_price", orderDetailBean.getOrder().getGoodsTotalAmount());
        intent.putExtra("key_products_fee", orderDetailBean.getOrder().getFreightFee());

        // Request code 101 routes the answer to the product branch of onActivityResult, where
        // result 201 means save.
        startActivityForResult(intent, 101);
    }

    /**
     * Both are filled from the logistics selection result in onActivityResult and checked for null
     * there before updateEditLogisticsInfo runs.
     */
    private LogisticsServicesBean logisticsServicesBean;
    private AddressListBean addressListBean;

    /**
     * 修改物流信息
     */
    @Override
    public void updateEditLogisticsInfo() {
        // Both beans must be non-null here, since toString is called on them before anything else.
        logUtils.logD("updateEditLogisticsInfo :       logistics info : " + logisticsServicesBean.toString());
        logUtils.logD("updateEditLogisticsInfo : addressListBean info : " + addressListBean.toString());

        // 0.保存需要设置的值
        OrderDetailBean.OrderLogisticsBean orderLogistics = orderDetailBean.getOrderLogistics();
        // The route fields are written to the bean before the transport type is checked.
        orderLogistics.setGlobalDeparturePlace(logisticsServicesBean.getDeparturePortId());
        orderLogistics.setGlobalDestinationPlace(logisticsServicesBean.getDestinationPortId());
        orderLogistics.setGlobalDestinationPlaceName(logisticsServicesBean.getDestinationPort());
        orderLogistics.setGlobalRouteId(logisticsServicesBean.getGlobalRouteId());

        // Compared to the two labels without regard to case.
        String transportWay = logisticsServicesBean.getTransportWay();

        // 1.判断海运还是空运去设置对应运输类型
        if (!TextUtils.isEmpty(transportWay) && "Sea Transport".equalsIgnoreCase(transportWay)) {
            // 0:代表海运
            orderLogistics.setGlobalTransportType("0");

        } else if (!TextUtils.isEmpty(transportWay) && "Air Transport".equalsIgnoreCase(transportWay)) {
            // 1:代表空运
            orderLogistics.setGlobalTransportType("1");

        }
        // Any other way, such as none when the service screen was left before one was chosen,
        // keeps the order's transport type.
        // 0-自提 , 1-送货上门
        // 2.判断送货上门或者自提，决定设置哪个布局显示
        String getGoodsWay = addressListBean.getGetGoodsWay();
        // Matched exactly, case included; any other value leaves isPickup and the address fields
        // of the order unchanged.
        if ("Self Pick-up".equals(getGoodsWay)) {
            // 自提0
            orderLogistics.setIsPickup("0");
            // Only the pickup place id is stored; the rest of the order's pickup data is left
            // untouched.
            orderLogistics.setPickupPlaceId(addressListBean.getPickupId());
        } else if ("Home Delivery".equals(getGoodsWay)) {
            // 送货上门1
            orderLogistics.setIsPickup("1");
            /*
                OrderDetailBean
                    order[ address,cityName,cityId,countryName,countryId,provinceId,consignee,mobile ]
            */

            // address
            String address = addressListBean.getAddress();
            // The delivery address fields are copied into the order so the displayed and the
            // stored address agree.
            orderDetailBean.getOrder().setAddress(address);
            // cityName
            String cityName = addressListBean.getCityName();
            // cityId
            String cityId = addressListBean.getCityId();
            orderDetailBean.getOrder().setCityName(cityName);
            orderDetailBean.getOrder().setCityId(cityId);
            // countryName
            String countryName = addressListBean.getCountryName();
            // countryId
            String countryId = addressListBean.getCountryId();
            orderDetailBean.getOrder().setCountryName(countryName);
            orderDetailBean.getOrder().setCountryId(countryId);
            // provinceName , provinceId
            String provinceName = addressListBean.getProvinceName();
            String provinceId = addressListBean.getProvinceId();
            orderDetailBean.getOrder().setProvinceId(provinceId);
            // consignee
            String consignee = addressListBean.getConsignee();
            orderDetailBean.getOrder().setConsignee(consignee);

            // mobile: mobile first, then phone, else ''
            String mobilePrefix = addressListBean.getMobilePrefix();
            String mobile = addressListBean.getMobile();
            String phoneNo = addressListBean.getPhoneNo();
            String phonePrefix = addressListBean.getPhonePrefix();
            String allMobile = "";
            if (!TextUtils.isEmpty(mobile)) { // 有手机设置手机
                allMobile = mobile;
                orderDetailBean.getOrder().setMobile(allMobile);
            } else if (!TextUtils.isEmpty(phoneNo)) { // 没手机有电话设置电话
                allMobile = phoneNo;
                orderDetailBean.getOrder().setMobile(allMobile);
            } else { // 都不设置

                orderDetailBean.getOrder().setMobile("");
            }

        }
        // Domestic route data is cleared on every logistics change, whatever transport or pickup
        // way was chosen.
        orderLogistics.setDomesticRouteId("");
        orderLogistics.setDomesticTransportType("");

        // The views are written from the selection beans directly instead of calling
        // updateLogisticsInfo again; the company is always reset to "-".
        mTvLogisticsTypeTransport.setText(transportWay);
        mTvLogisticsDeparture.setText(logisticsServicesBean.getStartPort());
        mTvLogisticsDestinationPort.setText(logisticsServicesBean.getDestinationPort());
        mTvLogisticsCarrier.setText(logisticsServicesBean.getTransportMan());
        mTvLogisticsCompany.setText("-");

        // The order's expected shipping date is shown in full here, without the cut at the first
        // space used in updateLogisticsInfo.
        String shippingDate = orderDetailBean.getOrder().getExpectedShippingDate();
        if (!TextUtils.isEmpty(shippingDate)) {
            mTvLogisticsShippingDate.setText(shippingDate);
        } else {
            mTvLogisticsShippingDate.setText("-");
        }

        // A freight price is only shown when the service marks it valid with "1"; every other case
        // shows "-".
        if ("1".equals(logisticsServicesBean.getIsValidPrice())) {
            String feightPriceCub = logisticsServicesBean.getFeightPriceCub();
            String feightPriceTon = logisticsServicesBean.getFeightPriceTon();
            if (!TextUtils.isEmpty(feightPriceCub) && TextUtils.isEmpty(feightPriceTon)) { // 方
                // Units come from string resources here, while updateLogisticsInfo writes the
                // cubic-metre sign and "Ton" inline.
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub));
            } else if (TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) { // Ton吨
                mTvLogisticsFreight_charge.setText("$" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else if (!TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) { // 方 或者 Ton吨
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub) + " or $" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else {
                mTvLogisticsFreight_charge.setText("-");
            }
        } else {
            mTvLogisticsFreight_charge.setText("-");
        }

        // Read back from the bean just updated. When isPickup is neither "0" nor "1", this stays
        // false and the pickup way label keeps its old text.
        boolean selfPickup = false;
        String pickUpWay = orderDetailBean.getOrderLogistics().getIsPickup();
        if ("0".equals(pickUpWay)) {
            mTvLogisticsPickupWays.setText("Selft Pick-up");
            selfPickup = true;
        } else if ("1".equals(pickUpWay)) {
            mTvLogisticsPickupWays.setText("Home delivery");
            selfPickup = false;
        }

        String mobilePrefix = addressListBean.getMobilePrefix();
        String mobile = addressListBean.getMobile();
        String phonePrefix = addressListBean.getPhonePrefix();
        String phoneNo = addressListBean.getPhoneNo();

        // Both ways show the selection's consignee as the name; only the two labels change.
        if (selfPickup) {
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());
            mTvLogisticsPickupNameText.setText("Pickup Name");
            mTvLogisticsPhoneNumberText.setText("Phone Number");
        } else {
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");
        }

        // The landline with its prefix is shown first, then the mobile with its prefix. When
        // neither is set the phone view keeps its previous text.
        if (!TextUtils.isEmpty(phoneNo)) { // 电话
            String allMobile = phoneNo;
            if (!TextUtils.isEmpty(phonePrefix)) {
                allMobile = phonePrefix + " " + phoneNo;
            }
            mTvLogisticsPhoneNumber.setText(allMobile);
        } else if (!TextUtils.isEmpty(mobile)) { // 手机
            String allMobile = mobile;
            if (!TextUtils.isEmpty(mobilePrefix)) {
                allMobile = mobilePrefix + " " + mobile;
            }
            mTvLogisticsPhoneNumber.setText(allMobile);
        }

        // The address always comes from the selected address entry, for both pickup ways.
        mTvLogisticsAddress.setText(addressListBean.getAddress());
        mTvLogisticsAddress2.setVisibility(View.GONE);
        mTvLogisticsAddressCity.setText(addressListBean.getCityName());
        mTvLogisticsAddressCountry.setText(addressListBean.getCountryName());
    }

    /**
     * 修改交货信息
     * @param tradeTerms
     * @param tradeTermsType
     * @param isExactShippingDate
     * @param expctedShippingDate
     * @param dayAfterPayment
     * @param isReturnWithReturn
     */
    @Override
    public void updateEditDeliveryInfo(String tradeTerms,
                                       String tradeTermsType,
                                       boolean isExactShippingDate,
                                       String expctedShippingDate,
                                       String dayAfterPayment,
                                       Boolean isReturnWithReturn) {

        // Only isReturnWithReturn, when true, lets the returned values change anything.
        logUtils.logD("tradeTerms : " + tradeTerms +
                " , isExactShippingDate : " + isExactShippingDate +
                " , expctedShippingDate : " + expctedShippingDate +
                " , dayAfterPayment : " + dayAfterPayment);

        // A null Boolean would throw on unboxing; onActivityResult passes a primitive, so that
        // call never does.
        if (isReturnWithReturn) {
            // Only the type code goes into the bean; the view shows the tradeTerms text, and the
            // bean's term name is not changed.
            orderDetailBean.getOrder().setTremsType(tradeTermsType);
            // The other field is set to "" so that exactly one of date and days is filled, which
            // updateDeliveryInfo and onEditDelivery test with isEmpty.
            if (isExactShippingDate) {
                orderDetailBean.getOrder().setExpectedShippingDate(expctedShippingDate);
                orderDetailBean.getOrder().setExpectedShippingAfterDays("");
            } else {
                orderDetailBean.getOrder().setExpectedShippingDate("");
                orderDetailBean.getOrder().setExpectedShippingAfterDays(dayAfterPayment);
            }

            mTvDeliveryTradeTerm.setText(tradeTerms);

           if (isExactShippingDate) {
                // The edited date is shown as returned, without the cut at the first space done
                // when the order first loads.
                mTvDeliveryShippingDate.setText(expctedShippingDate);
                mTvDeliveryTakeDays.setText("");
            } else {
                mTvDeliveryShippingDate.setText("");
                mTvDeliveryTakeDays.setText(dayAfterPayment);
            }
        }
    }

    /**
     * 修改支付信息
     * @param initPayment
     * @param paymentMethod
     * @param isReturnWithReturn
     */
    @Override
    public void updateEditPaymentInfo(String initPayment, String paymentMethod, boolean isReturnWithReturn) {
        logUtils.logD("initPayment : " + initPayment + " , paymentMethod : " + paymentMethod + " , isReturnWithReturn : " + isReturnWithReturn);
        // Nothing changes when the edit screen does not report a returned value.
        if (isReturnWithReturn) {
            // This overload stores the shown method text itself as the payment methods value.
            orderDetailBean.getOrder().setInitialPaymentPercent(initPayment);
            orderDetailBean.getOrder().setPaymentMethods(paymentMethod);

            mTvPaymentInitPayment.setText(initPayment + "%");

            mTvPaymentWay.setText(paymentMethod);
        }
    }

    /**
     * 修改支付信息【详细版】
     * @param initPayment
     * @param paymentMethod
     * @param paymentMethodValues
     * @param otherPaymentMethod
     * @param isReturnWithReturn
     */
    @Override
    public void updateEditPaymentInfo(String initPayment, String paymentMethod, String paymentMethodValues, String otherPaymentMethod, boolean isReturnWithReturn) {
        // The detailed overload is the one onActivityResult calls. It stores the method values and
        // the other-method text, and shows the method name.
        logUtils.logD("initPayment : " + initPayment +
                " , paymentMethod : " + paymentMethod +
                " , paymentMethodValues : " + paymentMethodValues +
                " , isReturnWithReturn : " + isReturnWithReturn);
        if (isReturnWithReturn) {
            orderDetailBean.getOrder().setInitialPaymentPercent(initPayment);
            // The values are stored and the name is displayed, but the bean's method name is not
            // updated, so onEditPayment still sends the name from the original load.
            orderDetailBean.getOrder().setPaymentMethods(paymentMethodValues);
            orderDetailBean.getOrder().setOtherPaymentMethod(otherPaymentMethod);

            mTvPaymentInitPayment.setText(initPayment + "%");

            if (!TextUtils.isEmpty(otherPaymentMethod)) {
                mTvPaymentWay.setText(paymentMethod);
            } else {
                mTvPaymentWay.setText(paymentMethod);
            }
        }
    }

    /**
     * 确认订单完成
     */
    @Override
    public void onConfirmOrderCompleted() {
        logUtils.logD("onConfirmOrderCompleted : ");
        // Result code 1 tells the calling screen the order was confirmed; cancel uses 2.
        SupplierOrderDetailActivity.this.displayToast("Confirm uccess.");
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }

    /**
     * 确认订单失败
     * @param msg
     * @param e
     */
    @Override
    public void onFailToConfirmOrder(String msg, Exception e) {
        // The exception must be non-null here, since its message is read.
        logUtils.logD("onFailToConfirmOrder : " + e.getMessage());
        SupplierOrderDetailActivity.this.displayToast("Fail to confirm order.");
    }

    /**
     * 取消订单完成
     */
    @Override
    public void onCancelOrderCompleted() {
        logUtils.logD("onCancelOrderCompleted : ");
        SupplierOrderDetailActivity.this.displayToast("Cancel success.");
        Intent intent = new Intent();
        // Result code 2 marks a cancelled order for the caller before this screen closes.
        setResult(2, intent);
        finish();
    }

    /**
     * 取消订单失败
     */
    @Override
    public void onFailToCancelOrder() {
        logUtils.logD("onFailToCancelOrder : ");
        SupplierOrderDetailActivity.this.displayToast("Fail to cancel order.");
    }

    /**
     * 确认订单提示框
     */
    private AlertDialog mAdConfirm;
    /**
     * 取消订单提示框
     */
    private AlertDialog mAdCancel;

    /**
     * create ConfirmAlertDialog instance
     * @param msg of content
     * @return return type: AlertDialog
     */
    public AlertDialog newConfirmAlertDialog(String msg){
        // 1.创建确认提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(SupplierOrderDetailActivity.this);
        // Confirm and cancel dialogs are built by this same method and differ only in the message;
        // onClick tells them apart by comparing object identity with mAdConfirm and mAdCancel.
        builder.setMessage(msg);
        // This activity receives both button clicks as the dialog's click listener.
        builder.setPositiveButton("Yes", this);
        builder.setNegativeButton("Cancel", this);
        return builder.create();
    }

    /**
     * display UI
     */
    @Override
    public void displayConfirmAlertDialog() {
        // Created once on first use and then reused. Each call toggles it: a hidden dialog is
        // shown, and a showing one is dismissed.
        if (mAdConfirm != null) {
            if (!mAdConfirm.isShowing()) {
                mAdConfirm.show();
            } else {
                mAdConfirm.dismiss();
            }
        } else {
            mAdConfirm = newConfirmAlertDialog("Did you check the order information?");
            mAdConfirm.show();
        }
    }

    /**
     * display UI
     */
    @Override
    public void displayCancelAlertDialog() {
        // Same toggle as the confirm dialog, on its own lazily created instance.
        if (mAdCancel != null) {
            if (!mAdCancel.isShowing()) {
                mAdCancel.show();
            } else {
                mAdCancel.dismiss();
            }
        } else {
            mAdCancel = newConfirmAlertDialog("Are you sure cancel this order?");
            mAdCancel.show();
        }
    }

    /**
     * 点击事件
     * @param dialog
     * @param which
     */
    @Override // OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Only the two buttons set in newConfirmAlertDialog are handled; any other button value
        // does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: { // 确定
                if (dialog == mAdConfirm) {
                    // The presenter gets the current, possibly edited, bean; its answer arrives
                    // through onConfirmOrderCompleted or onFailToConfirmOrder.
                    presenter.confirmOrder(orderDetailBean);
                    // The dialog is still the showing instance here, so the toggle takes its
                    // dismiss branch.
                    displayConfirmAlertDialog();
                } else if (dialog == mAdCancel) {
                    // The answer arrives through onCancelOrderCompleted or onFailToCancelOrder.
                    presenter.cancelOrder(orderDetailBean);
                    displayCancelAlertDialog();
                }
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: { // 取消
                if (dialog == mAdConfirm) {
                    // Cancel only closes the dialog by the same toggle; nothing is sent.
                    displayConfirmAlertDialog();
                } else if (dialog == mAdCancel) {
                    displayCancelAlertDialog();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code pairs with a result code from its edit screen: 101/201 products,
        // 7995/7994 payment, 7997/7996 delivery, 7999/7998 logistics. Any other pair is logged or
        // ignored.
        switch (requestCode) {
            case 101: { // 产品请求编码
                logUtils.logD("onActivityResult : edit product request code : " + requestCode);
                switch (resultCode) {
                    // On save, data must carry the edited list and both totals; a null list throws
                    // at its toString.
                    case 201: { // 保存
                        logUtils.logD("onActivityResult : save result code : " +resultCode);
                        ArrayList<OrderDetailBean.ItemBean> itemBeans =
                                data.getParcelableArrayListExtra("key_products_edit");
                        String totalPrice = data.getStringExtra("key_products_price");
                        String totalFee = data.getStringExtra("key_products_fee");
                        logUtils.logD(" onActivityResult : " + itemBeans.toString());
                        // The edited list replaces the bean's items, the rows are rebuilt, and the
                        // totals are recomputed, in that order.
                        orderDetailBean.setItems(itemBeans);
                        updateProductItems(itemBeans);
                        updateProductOtherInfo(totalPrice, totalFee);

                        break;
                    }
                    case 202: { // 不保存
                        logUtils.logD("onActivityResult : not save result code : " +resultCode);
                        break;
                    }
                    default: {
                        logUtils.logD("onActivityResult : other result code : " +resultCode);
                        break;
                    }
                }
                break;
            }
            case 7995: { // 支付请求编码
                logUtils.logD("onActivityResult : back from edit payment : " + requestCode);
                switch (resultCode) {
                    // The keys map by number to the parameters of the detailed
                    // updateEditPaymentInfo.
                    case 7994: {
                        String initPayment = data.getStringExtra("resultKey");
                        String paymentMethod = data.getStringExtra("resultKey_2");
                        // A missing flag reads as false, so the update call then changes nothing.
                        boolean isReturnWithReturn = data.getBooleanExtra("resultKey_3", false);
                        String paymentMethodValues = data.getStringExtra("resultKey_4");
                        String otherPaymentMethod = data.getStringExtra("resultKey_5");
                        updateEditPaymentInfo(initPayment, paymentMethod, paymentMethodValues, otherPaymentMethod, isReturnWithReturn);
                        break;
                    }
                }
                break;
            }
            case 7997: { // 交货请求编码
                logUtils.logD("onActivityResult : back from edit delivery : " + requestCode);
                switch (resultCode) {
                    // The delivery result keys are read in their own order and reordered into the
                    // updateEditDeliveryInfo arguments.
                    case 7996: {
                        String tradeTerms = data.getStringExtra("resultKey");
                        boolean isExactShippingDate = data.getBooleanExtra("resultKey_2", false);
                        String expctedShippingDate = data.getStringExtra("resultKey_3");
                        String dayAfterPayment = data.getStringExtra("resultKey_4");
                        boolean isReturnWithReturn = data.getBooleanExtra("resultKey_5", false);
                        String tradeTermsType = data.getStringExtra("resultKey_6");
                        updateEditDeliveryInfo(tradeTerms, tradeTermsType, isExactShippingDate, expctedShippingDate, dayAfterPayment, isReturnWithReturn);
                        break;
                    }
                }
                break;
            }

            case 7999: { // 物流更改请求编码
                switch (resultCode) {
                    case 7998: {
                        logUtils.logD("onActivityResult : get logistics service and pickup ways : " + requestCode);
                        // Both parcelables are kept in fields because updateEditLogisticsInfo
                        // reads them from there.
                        logisticsServicesBean = data.getParcelableExtra("resultKey");
                        addressListBean = data.getParcelableExtra("resultKey_2");
                        // When either is missing the result is only logged and the screen keeps
                        // the old logistics.
                        if (logisticsServicesBean == null || addressListBean == null){
                            logUtils.logD("onActivityResult : receive null infos");
                        } else {
                            logUtils.logD("onActivityResult : update logistics service info : " + requestCode);
                            logUtils.logD("onActivityResult : 1======> logisticsServicesBean : " + logisticsServicesBean.toString());
                            logUtils.logD("onActivityResult : 2======> addressListBean       : " + addressListBean.toString());

                            updateEditLogisticsInfo();
                        }
                        break;
                    }
                    default: {

                        break;
                    }
                }

                break;
            }

            default: {
                logUtils.logD("onActivityResult : other request code : " + requestCode);
                break;
            }
        }
    }


    // 支付方式
    @OnClick(R.id.ll_edit_payment_container)
    public void onEditPayment() {
        // Each edit and action handler returns early until the order has loaded.
        if (orderDetailBean == null) { return; }
        Intent intent = new Intent(SupplierOrderDetailActivity.this, SupplierOrderPaymentEditPageActivity.class);
        // Passed on as is to the edit page.
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");

        // The edit page starts from the order's current initial payment and methods.
        intent.putExtra("init_payment", orderDetailBean.getOrder().getInitialPaymentPercent());
        intent.putExtra("payment_method", orderDetailBean.getOrder().getPaymentMethodsName());
        intent.putExtra("payment_method_values", orderDetailBean.getOrder().getPaymentMethods());
        intent.putExtra("payment_method_other", orderDetailBean.getOrder().getOtherPaymentMethod());
        startActivityForResult(intent, 7995);
    }

    // 交货
    @OnClick(R.id.ll_delivery_container)
    public void onEditDelivery(){
        if (orderDetailBean == null) { return; }
        Intent intent = new Intent(SupplierOrderDetailActivity.this, SupplierOrderDeliveryEditPageActivity.class);
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");

        // Date only opens the page in exact-date mode, days only in days mode; both or neither
        // default to exact-date mode.
        if (!TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingDate())
                && TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingAfterDays())) { // 有预计日期无发货天数
            intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE, true);
        } else if (TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingDate())
                && !TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingAfterDays())) { // 无预计日期有发货天数
            intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE, false);
        } else { // 其他情况
            intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE, true);
        }
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_TRADE_TERMS, orderDetailBean.getOrder().getTremsTypeName());
        // The trade term type must be an integer string, or parseInt throws before the page
        // starts.
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_TRADE_TERMS_TYPE, Integer.parseInt(orderDetailBean.getOrder().getTremsType()));
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_EXPECTED_SHIPPING_DATE, orderDetailBean.getOrder().getExpectedShippingDate());
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_DAY_AFTER_PAYMENT, orderDetailBean.getOrder().getExpectedShippingAfterDays());
        // Request code 7997 returns to the delivery branch, where result 7996 carries the new
        // values.
        startActivityForResult(intent, 7997);
    }

    // 物流
    @OnClick(R.id.ll_edit_logistic_container)
    public void onEditLogistics() {
        if (orderDetailBean == null) { return; }
        Intent intent = new Intent(SupplierOrderDetailActivity.this, SupplierOrderLogisticPickupSelectionPageActivity.class);
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
        // The order's user id is passed so the selection page works for that buyer.
        intent.putExtra("BootModeActivityKey_2", orderDetailBean.getOrder().getUserId());
        logUtils.logD("orderDetailBean.getOrder().getUserId() : " + orderDetailBean.getOrder().getUserId());
        // Request code 7999 returns to the logistics branch, where result 7998 carries the service
        // and address beans.
        startActivityForResult(intent, 7999);
    }

    // 产品
    @OnClick(R.id.ll_edit_product_container)
    public void onEditProduct() {
        if (orderDetailBean == null) { return; }
        // The product edit screen is started by updateEditProductInfo with request code 101.
        updateEditProductInfo();
    }

    // 发送邮件
    @OnClick(R.id.tv_mail)
    public void toMail() {
        if (orderDetailBean == null) { return; }
        logUtils.logD("order mail");
        // The order's user id must be an integer string, or parseInt throws before the mail screen
        // opens.
        Intent intent = SimpleContactSupplierActivity.
                newStartIntentFromSupplierOrderMailContact(SupplierOrderDetailActivity.this,
                orderDetailBean.getOrder().getUserName(),
                Integer.parseInt(orderDetailBean.getOrder().getUserId()));
        startActivity(intent);
    }

    /**
     * Bound to the chat view but does nothing yet when tapped.
     */
    @OnClick(R.id.tv_chat)
    public void toChat() {
    }

    // 确认订单
    @OnClick(R.id.tv_confirm_container)
    public void toConfirm() {
        if (orderDetailBean == null) { return; }
        // Opens, or reuses, the confirm dialog; the order is only sent after Yes.
        displayConfirmAlertDialog();
    }

    // 取消订单
    @OnClick(R.id.tv_cancel_container)
    public void toCancel() {
        if (orderDetailBean == null) { return; }
        // Opens, or reuses, the cancel dialog; the order is only cancelled after Yes.
        displayCancelAlertDialog();
    }


    /*
     *******************Un-implement********************
     */
    @Override public void loginResult(Object resultBean) {

    }

    /**
     * Required by the view interface; this screen uses no pager or list adapters, so these calls
     * do nothing.
     */
    @Override public void setImageViewPager(PagerAdapter pagerAdapter, int size) {

    }

    @Override public void setListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override public void setOtherListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override public void setGridAdapter(MyBaseAdapter myBaseAdapter) {

    }

}
