/*
 * Runs the supplier screen for delivering one order. It reads the user and order ids from the
 * launching intent and asks the presenter for the order detail. onUpdateOrderDetail then fills the
 * order header, the undelivered product rows, the send date and the logistics summary from that
 * detail. The loaded OrderDetailBean is shared state: the logistics editor's results come back
 * through onActivityResult and are written into it, and the delivery post is built from it. After
 * a successful delivery the invoice screen opens, and returning from it closes this screen with a
 * flag saying whether a delivery was made.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderDeliveryPresenter;
import com.garterex.toafrica.view.ISupplierUncompletedOrderDeliveryView;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the presenter's view and as the date dialog's listener, so presenter results and
 * picked dates both arrive as calls on this activity.
 */
public class SupplierUncompletedOrderDeliveryActivity extends BaseFragmentActivity<SupplierUncompletedOrderDeliveryPresenter> implements ISupplierUncompletedOrderDeliveryView, DateSelectDialog.OnDateOptionListener {

    /**
     * Every bound view is looked up by ButterKnife.bind in initView, so none of them may be
     * touched before that call.
     */
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;

    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;

    /**
     * Holds one row per product that still has quantity left to send. Each row is tagged with its
     * item id, and the whole container is handed to the presenter to build the product part of the
     * post.
     */
    @BindView(R.id.ll_order_delivery_product_items_container)
    LinearLayout mLlDeliveryProducts;

    /**
     * Holds the freight fee. It is required by checkDeliveryData, posted as freightFee, and also
     * copied into the loaded order.
     */
    @BindView(R.id.et_logistics_fee)
    EditText mEtDeliveryLogistics;

    /**
     * Shows only the date part of a send date. It is filled from the order or from the date
     * dialog, and it gets a midnight time appended when posted.
     */
    @BindView(R.id.tv_delivery_send_date)
    TextView mTvDeliverSendDate;
    /**
     * Holds the expected number of days, posted as sendDays; it must be non-empty to send.
     */
    @BindView(R.id.et_delivery_expected_send_time)
    EditText mEtExpectedDeliverSendTime;

    /**
     * The logistics summary views below are drawn from the loaded order by updateOrderLogistics
     * and redrawn from the editor's result by updateEditLogisticsInfo.
     */
    @BindView(R.id.tv_type_transport)
    TextView mTvLogisticsTypeTransport;
    @BindView(R.id.tv_departure)
    TextView mTvLogisticsDeparture;
    @BindView(R.id.tv_destination_port)
    TextView mTvLogisticsDestinationPort;
    @BindView(R.id.tv_carrier)
    TextView mTvLogisticsCarrier;
    @BindView(R.id.tv_company)
    TextView mTvLogisticsCompany;
    @BindView(R.id.tv_shipping_date)
    TextView mTvLogisticsShippingDate;
    @BindView(R.id.tv_freight_charge)
    TextView mTvLogisticsFreight_charge;

    @BindView(R.id.tv_pick_up_ways)
    TextView mTvLogisticsPickupWays;

    /**
     * These label views switch between pickup wording and consignee wording, depending on the
     * pickup mode.
     */
    @BindView(R.id.tv_pickup_name_text)
    TextView mTvLogisticsPickupNameText;
    @BindView(R.id.tv_pick_up_name)
    TextView mTvLogisticsPickupName;
    @BindView(R.id.tv_phone_number_text)
    TextView mTvLogisticsPhoneNumberText;
    @BindView(R.id.tv_phone_number)
    TextView mTvLogisticsPhoneNumber;

    @BindView(R.id.tv_address)
    TextView mTvLogisticsAddress;
    /**
     * The second address line is hidden in every branch that fills an address.
     */
    @BindView(R.id.tv_address_2)
    TextView mTvLogisticsAddress2;
    @BindView(R.id.tv_city)
    TextView mTvLogisticsAddressCity;
    @BindView(R.id.tv_country)
    TextView mTvLogisticsAddressCountry;

    /**
     * Logger tagged with this class's simple name; used for the debug traces throughout the
     * screen.
     */
    private LogUtils logUtils = LogUtils.newInstance(SupplierUncompletedOrderDeliveryActivity.class.getSimpleName());


    /**
     * Created once in initView and reused for every date pick; its choices come back through
     * onSelectedOption.
     */
    private DateSelectDialog dateSelectDialog;

    /**
     * Extra keys the caller must put in the launching intent; both are read as ints in initInfo.
     */
    public static String BUNDLE_KEY_USERID = "bundle_key_user_id";
    public static String BUNDLE_KEY_ORDERID = "bundle_key_order_id";

    /**
     * Ids of the buyer user and the order. initData passes them to the presenter to load the
     * detail.
     */
    private int userId;
    private int orderId;
    /**
     * Key of the boolean in the result bundle that tells the caller whether a delivery succeeded
     * here.
     */
    public static String BUNDLE_KEY_DELIVERY_OPERAION = "bundle_key_delivery_operation";

    @Override
    protected void initInfo() {
        // Expects the launching intent to carry extras; Bundle.getInt gives 0 for either id when
        // it is missing.
        Bundle extras = getIntent().getExtras();
        // Stores the launch mode in the inherited bootModeActivity field, which the base class's
        // result handling works with.
        bootModeActivity = extras.getString("BootModeActivityKey");
        userId = extras.getInt(BUNDLE_KEY_USERID);
        orderId = extras.getInt(BUNDLE_KEY_ORDERID);

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // content view.
        setContentView(R.layout.supplier_uncompleted_order_delivery_activity);
        ButterKnife.bind(this);
        mTvTitleName.setText("Delivery");
        // The dialog reports back to this activity, which implements its option listener.
        dateSelectDialog = DateSelectDialog.newInstance(this);
        dateSelectDialog.setOptionListener(this);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Needs userId and orderId from initInfo. The order detail comes back later through
        // onUpdateOrderDetail or onFailToGetOrderDetail.
        presenter = new SupplierUncompletedOrderDeliveryPresenter(this, layoutInflater);
        presenter.getOrderDetail(userId, orderId);
    }

    /**
     * 回退时返回是否已进行发货操作
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        // Reuses the launching intent, so the result still carries its original extras with the
        // delivery flag merged in.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_DELIVERY_OPERAION, isDelivery);
        intent.putExtras(bundle);
        // The caller gets result code 7990 whether or not a delivery was made; only the boolean
        // extra tells the two cases apart.
        setResult(7990, intent);
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBack() {
        // Routes the back arrow through the normal back handling, the same path taken after the
        // invoice screen returns.
        onBackPressed();
    }



    /**
     * 记录是否进行发货操作
     */
    private boolean isDelivery;

    @Override
    @OnClick(R.id.tv_generate)
    public void onGenerateInvoice() {
        // Nothing is posted unless all three inputs are filled; the presenter reports back through
        // onSuccessDeliveryAndGenerateInvoice or onFailDeliveryAndGenerateInvoice.
        if (checkDeliveryData()) {
            SupplierOrderDeliveryBean postDataBean = buildDeliveryPostDataBean(orderDetailBean);
            presenter.deliveryOrderToGenerateInvoice(postDataBean);
        }

    }

    /**
     * Checks the inputs in a fixed order: freight fee, send date, then expected days. Only the
     * first empty one gets a toast. TextUtils.isEmpty only rejects null or zero length, so spaces
     * or non-numeric text pass.
     */
    public boolean checkDeliveryData() {
        String logisticsFee = mEtDeliveryLogistics.getText().toString();
        if (TextUtils.isEmpty(logisticsFee)) {
            displayToast(" Logistics Fee cannot be empty.");
            return false;
        }
        String deliverySendDate = mTvDeliverSendDate.getText().toString();
        if (TextUtils.isEmpty(deliverySendDate)) {
            displayToast(" Send date cannot be empty.");
            return false;
        }
        String expectedTime = mEtExpectedDeliverSendTime.getText().toString();
        if (TextUtils.isEmpty(expectedTime)) {
            displayToast(" Expected delivery time cannot be empty.");
            return false;
        }
        return true;
    }

    @Override
    public SupplierOrderDeliveryBean buildDeliveryPostDataBean(OrderDetailBean orderDetailBean) {
        // The presenter reads the product rows from the container into a map, and the delivery
        // fields are then added to that same map.
        Map mapPostData = ((SupplierUncompletedOrderDeliveryPresenter) presenter).buildProductPostParamData(mLlDeliveryProducts);
        String logisticsFee = mEtDeliveryLogistics.getText().toString();
        mapPostData.put("freightFee", logisticsFee);
        // orderDetailBean is set only in onUpdateOrderDetail; a failed load closes the screen
        // (onFailToGetOrderDetail).
        OrderDetailBean.OrderBean order = orderDetailBean.getOrder();

        // 同步物流费用到订单
        order.setFreightFee(logisticsFee);


        String deliverySendDate = mTvDeliverSendDate.getText().toString();

        String expectedTime = mEtExpectedDeliverSendTime.getText().toString();
        // The send date text is date-only, so a midnight time is appended; a picked date text of D
        // is posted as D followed by 00:00:00.
        mapPostData.put("sendDate", deliverySendDate + " 00:00:00");
        mapPostData.put("sendDays", expectedTime);
        // Also passes the two editor results, which stay null until a logistics edit has returned
        // both of them.
        return ((SupplierUncompletedOrderDeliveryPresenter) presenter).buildDeliveryPostBean(mapPostData, orderDetailBean,logisticsServicesBean,addressListBean);
    }

    @Override
    public void onSuccessDeliveryAndGenerateInvoice(OrderDeliveryResultBean resultBean) {
        logUtils.logD("onSuccessDeliveryAndGenerateInvoice : " + resultBean);
        // Set before the invoice screen opens, so the flag is already true when this screen closes
        // after the invoice returns.
        isDelivery = true;
        Intent intent = new Intent(this, SupplierOrderDeliveryInvoiceActivity.class);
        intent.putExtra("bundle_key_invoice_data", resultBean);
        // Request code 100 makes onActivityResult close this screen once the invoice screen
        // returns, whatever its result code.
        startActivityForResult(intent, 100);
    }

    /**
     * Set only by onUpdateOrderDetail. The edit, send and logistics editor paths all read it, and
     * updateEditLogisticsInfo changes it in place.
     */
    private OrderDetailBean orderDetailBean;
    @Override
    public void onUpdateOrderDetail(OrderDetailBean orderDetailBean) {
        logUtils.logD("onUpdateOrderDetail : " + orderDetailBean);
        // Kept before the views are filled, so later edits and posts work on the same instance
        // that was drawn.
        this.orderDetailBean = orderDetailBean;
        updateOrderInfo(orderDetailBean);
        updateOrderProduct(orderDetailBean);
        updateOrderDelivery(orderDetailBean);
        updateOrderLogistics(orderDetailBean);
    }


    /**
     * Shows the order code and the creation time text as they come from the server.
     */
    private void updateOrderInfo(OrderDetailBean orderDetailBean) {
        OrderDetailBean.OrderBean order = orderDetailBean.getOrder();
        String orderCode = order.getOrderCode();
        mTvOrderNo.setText(orderCode);
        String orderDate = order.getCreateTime();
        mTvOrderDate.setText(orderDate);
    }

    /**
     * 待发货商品列表及物流费用
     * @param orderDetailBean
     */
    private void updateOrderProduct(OrderDetailBean orderDetailBean) {
        // Cleared first, so a second load does not leave duplicate rows.
        mLlDeliveryProducts.removeAllViews();
        List<OrderDetailBean.ItemBean> items = orderDetailBean.getItems();
        if (items != null) for (OrderDetailBean.ItemBean itemBean : items) {
            View productItemView = layoutInflater.inflate(R.layout.supplier_order_deliery_detail_product_item_layout, mLlDeliveryProducts, false);
            // The tag must be the numeric item id; an id that is not an integer stops parseInt
            // with a NumberFormatException.
            productItemView.setTag(Integer.parseInt(itemBean.getId()));
            ImageView ivOrderItemImage = productItemView.findViewById(R.id.iv_order_item_image);
            TextView tvDeliveryProduct = productItemView.findViewById(R.id.tv_delivery_product);
            // 商品价格
            TextView tvDeliveryProductFobPrice = productItemView.findViewById(R.id.tv_delivery_product_fob_price);
            TextView tvDeliveryProductQuantity = productItemView.findViewById(R.id.tv_delivery_product_quantity);
            TextView tvDeliveryProductDeliveryQuantity = productItemView.findViewById(R.id.tv_delivery_product_delivery_quantity);
            EditText etDeliveryProductDeliveryQuantity = productItemView.findViewById(R.id.et_delivery_product_delivery_quantity);
            EditText etDeliveryProductDeliveryWeight = productItemView.findViewById(R.id.et_delivery_product_delivery_weight);
            EditText etDeliveryProductDeliveryVolume = productItemView.findViewById(R.id.et_delivery_product_delivery_volume);

            // Loads the image at 100 dp square, with one placeholder shown while loading and
            // another on error.
            int ivImageSizeWidth = UIUtils.dip2px(this, 100);
            int ivImageSizeHeight = UIUtils.dip2px(this, 100);
            PicassoUtils.setPicture(this, itemBean.getGoodsImg(), ivOrderItemImage, ivImageSizeWidth, ivImageSizeHeight,
                    R.drawable.image_default, R.drawable.error);

            //设置商品名称
            tvDeliveryProduct.setText(itemBean.getGoodsName());
            //设置商品价格
            tvDeliveryProductFobPrice.setText("$ " + itemBean.getGoodsPrice());
            //设置商品数量和单位
            tvDeliveryProductQuantity.setText(itemBean.getQuantity() + itemBean.getMeasureUnit());
            //总共发货数量
            tvDeliveryProductDeliveryQuantity.setText(itemBean.getDeliveryQuantity());
            //每次发货需要发货的数量
            int quantity = Integer.parseInt(itemBean.getQuantity()) - Integer.parseInt(itemBean.getDeliveryQuantity());
            // Rows with nothing left, such as 10 ordered and 10 delivered, are built but never
            // added, so they are neither shown nor posted.
            if (quantity > 0) {
                etDeliveryProductDeliveryQuantity.setText("" + quantity);
                mLlDeliveryProducts.addView(productItemView);
            }

        }
        // Prefills the freight fee input from the order, so checkDeliveryData passes when the
        // order already has a fee.
        mEtDeliveryLogistics.setText(orderDetailBean.getOrder().getFreightFee());
    }

    private void updateOrderDelivery(OrderDetailBean orderDetailBean) {
        //设置期望发货日期
        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();
        if (!TextUtils.isEmpty(expectedShippingDate)) {
            // Keeps the text before the last space; a value of the form date, space, time shows
            // only the date.
            String deliverDate = expectedShippingDate.substring(0, expectedShippingDate.lastIndexOf(' '));
            mTvDeliverSendDate.setText(deliverDate);
        }
        //设置预计发货运输时间
        String shippingAfterDays = orderDetailBean.getOrder().getExpectedShippingAfterDays();
        // An empty server value leaves the days input as laid out, so checkDeliveryData will ask
        // for it.
        if (!TextUtils.isEmpty(shippingAfterDays)) {
            mEtExpectedDeliverSendTime.setText(shippingAfterDays);
        }

    }

    private void updateOrderLogistics(OrderDetailBean orderDetailBean) {

        //设置运输方式，全球物流运输方式  0海运，1空运，2陆运
        int globalTransportType = Integer.parseInt(orderDetailBean.getOrderLogistics().getGlobalTransportType());
        // Codes other than 0, 1 or 2 leave the transport text as laid out.
        if (globalTransportType == 0) {
            mTvLogisticsTypeTransport.setText("Sea Transport");
        } else if (globalTransportType == 1) {
            mTvLogisticsTypeTransport.setText("Air Transport");
        } else if (globalTransportType == 2) {
            mTvLogisticsTypeTransport.setText("Land Transport");
        }

        //设置出发地
        String globalDeparturePlaceName = orderDetailBean.getOrderLogistics().getGlobalDeparturePlaceName();
        if (!TextUtils.isEmpty(globalDeparturePlaceName)) {
            mTvLogisticsDeparture.setText(globalDeparturePlaceName);
        } else {
            mTvLogisticsDeparture.setText("-");
        }
        //设置目的地
        String globalDestinationPlaceName = orderDetailBean.getOrderLogistics().getGlobalDestinationPlaceName();
        if (!TextUtils.isEmpty(globalDestinationPlaceName)) {
            mTvLogisticsDestinationPort.setText(globalDestinationPlaceName);
        } else {
            mTvLogisticsDestinationPort.setText("-");
        }

        // Carrier, company, shipping date and freight are filled only when the order has a global
        // route id. Without one, those views keep whatever text they had.
        if (!TextUtils.isEmpty(orderDetailBean.getOrderLogistics().getGlobalRouteId())) {
            //承运商  全球物流运输航线船公司
            String shippingCompanyNameEn = orderDetailBean.getGlobalRoute().getShippingCompanyNameEn();
            if (!TextUtils.isEmpty(shippingCompanyNameEn)) {
                mTvLogisticsCarrier.setText(shippingCompanyNameEn);
            } else {
                mTvLogisticsCarrier.setText("-");
            }
            //物流公司
            String providerCompanyName = orderDetailBean.getGlobalRoute().getProviderCompanyName();
            if (!TextUtils.isEmpty(providerCompanyName)) {
                mTvLogisticsCompany.setText(providerCompanyName);
            } else {
                mTvLogisticsCompany.setText("-");
            }
            //装运日期  全球物流运输航线开船时间
            String startTime = orderDetailBean.getGlobalRoute().getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                // Keeps the text before the first space of the route start time, which gives the
                // date part of a date-time value.
                mTvLogisticsShippingDate.setText(startTime.substring(0, startTime.indexOf(' ')));
            } else {
                mTvLogisticsShippingDate.setText("-");
            }

            //设置运费   0按体积/重量计价，1按柜型计价
            int boxingType = orderDetailBean.getGlobalRoute().getBoxingType();
            // With per-unit pricing the text depends on which rates exist. For example, cubic 50
            // with no ton rate shows $50 / ㎥; both rates show the two joined by or; neither shows
            // a dash.
            if (boxingType == 0) {

                String freightPerCubicMeter = orderDetailBean.getGlobalRoute().getFreightPerCubicMeter();
                String freightPerTon = orderDetailBean.getGlobalRoute().getFreightPerTon();
                if (!TextUtils.isEmpty(freightPerCubicMeter) && TextUtils.isEmpty(freightPerTon)) {
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / ㎥");
                } else if (TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon)) {
                    mTvLogisticsFreight_charge.setText("$" + freightPerTon + " / Ton");
                } else if (!TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon)) {
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / ㎥" + " or "
                            + "$" + freightPerTon + " / Ton");
                } else {
                    mTvLogisticsFreight_charge.setText("-");
                }
            } else if (boxingType == 1) {
                String gp20Fee = orderDetailBean.getGlobalRoute().getGp20Fee();
                String gp40Fee = orderDetailBean.getGlobalRoute().getGp40Fee();
                String hp40Fee = orderDetailBean.getGlobalRoute().getHp40Fee();
                // Container pricing lists all three fees without checking them. Fees of 1000, 1800
                // and 1900 show $1000/20GP , $1800/40GP , $1900/40HP.
                mTvLogisticsFreight_charge.setText("$" + gp20Fee + "/20GP , " + "$" + gp40Fee + "/40GP , " + "$" + hp40Fee + "/40HP");
            }

        }

        //取货方式
        int isPickup = Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup());
        if (isPickup == 0) {
            mTvLogisticsPickupWays.setText("Selft Pick-up");
        } else {
            mTvLogisticsPickupWays.setText("Home delivery");
        }

        if (isPickup == 0) {
            //自取，从pickup取值
            if (!TextUtils.isEmpty(orderDetailBean.getOrderLogistics().getPickupPlaceId())) {
                mTvLogisticsPickupName.setText(orderDetailBean.getPickupPlace().getName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");
                String mobileNumber = orderDetailBean.getPickupPlace().getMobile();
                String phoneNumber = orderDetailBean.getPickupPlace().getPhoneNo();
                // Prefers the place's phone number with its prefix. Only when the phone is empty
                // is the mobile shown, with its own prefix, for example prefix P and mobile M give
                // P M.
                if(TextUtils.isEmpty(phoneNumber)){
                    String prefixNumber = orderDetailBean.getPickupPlace().getMobilePrefix();
                    if (!TextUtils.isEmpty(prefixNumber)) {
                        mobileNumber = prefixNumber + " " + mobileNumber;
                    }
                    mTvLogisticsPhoneNumber.setText(mobileNumber);
                }else{
                    String prefixPhoneNumber = orderDetailBean.getPickupPlace().getPhonePrefix();
                    if (!TextUtils.isEmpty(prefixPhoneNumber)) {
                        phoneNumber = prefixPhoneNumber + " " + phoneNumber;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneNumber);
                }

                mTvLogisticsAddress2.setVisibility(View.GONE);
                mTvLogisticsAddress.setText(orderDetailBean.getPickupPlace().getAddress());
                mTvLogisticsAddressCity.setText(orderDetailBean.getPickupPlace().getCityName());
                mTvLogisticsAddressCountry.setText(orderDetailBean.getPickupPlace().getCountryName());
            } else {
                // Without a pickup place only the buyer's name and phone are shown, preferring the
                // business phone; the address views are left unchanged.
                String phoneNumberMob = orderDetailBean.getUserMobile();
                String phoneNumberBusiness = orderDetailBean.getUserPhone();
                mTvLogisticsPickupName.setText(orderDetailBean.getOrderLogistics().getBuyerUserName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");
                if (!TextUtils.isEmpty(phoneNumberBusiness)) {
                    mTvLogisticsPhoneNumber.setText(phoneNumberBusiness);
                } else {
                    mTvLogisticsPhoneNumber.setText(phoneNumberMob);
                }
            }
        } else {
            //送货，从order中取值
            String phoneNumberMob = orderDetailBean.getUserMobile();
            String phoneNumberBusiness = orderDetailBean.getUserPhone();
            mTvLogisticsPickupName.setText(orderDetailBean.getOrder().getConsignee());
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");
            if (TextUtils.isEmpty(phoneNumberBusiness)) {
                mTvLogisticsPhoneNumber.setText(phoneNumberMob);
            } else {
                mTvLogisticsPhoneNumber.setText(phoneNumberBusiness);
            }

            mTvLogisticsAddress2.setVisibility(View.GONE);
            mTvLogisticsAddress.setText(orderDetailBean.getOrder().getAddress());
            mTvLogisticsAddressCity.setText(orderDetailBean.getOrder().getCityName());
            mTvLogisticsAddressCountry.setText(orderDetailBean.getOrder().getCountryName());
        }
    }

    @Override
    public void updateEditLogisticsInfo() {
        // Runs only from onActivityResult after both editor results arrived non-null; it also
        // reads the loaded order, so it needs a prior successful load.
        logUtils.logD("updateEditLogisticsInfo :       logistics info : " + logisticsServicesBean.toString());
        logUtils.logD("updateEditLogisticsInfo : addressListBean info : " + addressListBean.toString());

        // The editor's choices are written into the loaded order in place, so the next delivery
        // post sends them and not the values first loaded.
        OrderDetailBean.OrderLogisticsBean orderLogistics = orderDetailBean.getOrderLogistics();

        String departureCurrent = logisticsServicesBean.getDeparturePortId();
        String destinationCurrent = logisticsServicesBean.getDestinationPortId();
        String destinationCurrentName = logisticsServicesBean.getDestinationPort();
        String routeIdCurrent = logisticsServicesBean.getGlobalRouteId();
        orderLogistics.setGlobalDeparturePlace(departureCurrent);
        orderLogistics.setGlobalDestinationPlace(destinationCurrent);
        orderLogistics.setGlobalDestinationPlaceName(destinationCurrentName);
        orderLogistics.setGlobalRouteId(routeIdCurrent);

        String transportWay = logisticsServicesBean.getTransportWay();
        // Only sea and air can be mapped back to a transport code. Any other value, such as none
        // when the service screen was left before a way was chosen, keeps the order's code.
        if (!TextUtils.isEmpty(transportWay) && "Sea Transport".equalsIgnoreCase(transportWay)) {
            orderLogistics.setGlobalTransportType("0");
        } else if (!TextUtils.isEmpty(transportWay) && "Air Transport".equalsIgnoreCase(transportWay)) {
            orderLogistics.setGlobalTransportType("1");
        }

        String getGoodsWay = addressListBean.getGetGoodsWay();
        // Strings other than these two goods ways change neither the pickup flag nor the address
        // in the order.
        if ("Self Pick-up".equals(getGoodsWay)) {
            orderLogistics.setIsPickup("0");
            orderLogistics.setPickupPlaceId(addressListBean.getPickupId());
        } else if ("Home Delivery".equals(getGoodsWay)) {
            orderLogistics.setIsPickup("1");
            String address = addressListBean.getAddress();
            orderDetailBean.getOrder().setAddress(address);

            String cityName = addressListBean.getCityName();
            String cityId = addressListBean.getCityId();
            orderDetailBean.getOrder().setCityName(cityName);
            orderDetailBean.getOrder().setCityId(cityId);

            String countryName = addressListBean.getCountryName();
            String countryId = addressListBean.getCountryId();
            orderDetailBean.getOrder().setCountryName(countryName);
            orderDetailBean.getOrder().setCountryId(countryId);

            String provinceName = addressListBean.getProvinceName();
            String provinceId = addressListBean.getProvinceId();
            orderDetailBean.getOrder().setProvinceId(provinceId);

            String consignee = addressListBean.getConsignee();
            orderDetailBean.getOrder().setConsignee(consignee);

            String mobilePrefix = addressListBean.getMobilePrefix();
            String mobile = addressListBean.getMobile();
            String phoneNo = addressListBean.getPhoneNo();
            String phonePrefix = addressListBean.getPhonePrefix();
            // Stores the mobile if present, else the phone number, else an empty string.
            if(!TextUtils.isEmpty(mobile)){
                orderDetailBean.getOrder().setMobile(mobile);
            }else if (!TextUtils.isEmpty(phoneNo)){
                orderDetailBean.getOrder().setMobile(phoneNo);
            }else {
                orderDetailBean.getOrder().setMobile("");
            }
        }

        // Clears the domestic route and transport type whenever the global route is replaced from
        // the editor.
        orderLogistics.setDomesticRouteId("");
        orderLogistics.setDomesticTransportType("");

        // From here on the views are redrawn from the editor's results rather than from the server
        // detail.
        mTvLogisticsTypeTransport.setText(transportWay);
        mTvLogisticsDeparture.setText(logisticsServicesBean.getStartPort());
        mTvLogisticsDestinationPort.setText(logisticsServicesBean.getDestinationPort());
        mTvLogisticsCarrier.setText(logisticsServicesBean.getTransportMan());
        // The editor result has no logistics company, so a dash is shown.
        mTvLogisticsCompany.setText("-");

        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();
        if (!TextUtils.isEmpty(expectedShippingDate)) {
            // Unlike the first load, this shows the order's expected shipping date text whole,
            // time part included.
            mTvLogisticsShippingDate.setText(expectedShippingDate);
        } else {
            mTvLogisticsShippingDate.setText("-");
        }

        //设置运费，仅在价格有效时显示
        String isValidPrice = logisticsServicesBean.getIsValidPrice();
        // Freight is shown only when the editor marks its price valid with 1; in every other case
        // a dash is shown.
        if ("1".equals(isValidPrice)) {

            String feightPriceCub = logisticsServicesBean.getFeightPriceCub();
            String feightPriceTon = logisticsServicesBean.getFeightPriceTon();
            if (!TextUtils.isEmpty(feightPriceCub) && TextUtils.isEmpty(feightPriceTon)) {
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub));
            } else if (TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) {
                mTvLogisticsFreight_charge.setText("$" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else if (!TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) {
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub) + " or "
                        + "$" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else {
                mTvLogisticsFreight_charge.setText("-");
            }
        } else {
            mTvLogisticsFreight_charge.setText("-");
        }


        //取货方式
        String pickUpWays = orderDetailBean.getOrderLogistics().getIsPickup();
        boolean isSelfPickup = false;
        if ("0".equals(pickUpWays)) {
            mTvLogisticsPickupWays.setText("Selft Pick-up");
            isSelfPickup = true;
        } else if ("1".equals(pickUpWays)) {
            mTvLogisticsPickupWays.setText("Home delivery");
        }


        String mobilePrefix = addressListBean.getMobilePrefix();
        String mobile = addressListBean.getMobile();
        String phonePrefix = addressListBean.getPhonePrefix();
        String phoneNo = addressListBean.getPhoneNo();

        if(isSelfPickup){
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());
            mTvLogisticsPickupNameText.setText("Pickup Name");
            mTvLogisticsPhoneNumberText.setText("Phone Number");
        }else {
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");
        }

        // Here the phone number wins over the mobile, each with its own prefix. When both are
        // empty the phone view keeps its earlier text.
        if (!TextUtils.isEmpty(phoneNo)) {
            if (!TextUtils.isEmpty(phonePrefix)) {
                phoneNo = phonePrefix + " " + phoneNo;
            }
            mTvLogisticsPhoneNumber.setText(phoneNo);
        } else if (!TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(mobilePrefix)) {
                mobile = mobilePrefix + " " + mobile;
            }
            mTvLogisticsPhoneNumber.setText(mobile);
        }


        // The address always comes from the editor's address result, even for self pickup.
        mTvLogisticsAddress.setText(addressListBean.getAddress());
        mTvLogisticsAddress2.setVisibility(View.GONE);
        mTvLogisticsAddressCity.setText(addressListBean.getCityName());
        mTvLogisticsAddressCountry.setText(addressListBean.getCountryName());

    }

    /**
     * These view callbacks are left empty, since this screen has no login, pager, grid or list to
     * fill.
     */
    @Override
    public void loginResult(Object LoginEntity) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int currentPageIndex) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void onFailToGetOrderDetail(String errorMessage, IOException e) {
        // Logs the exception's message, so it expects a non-null exception.
        logUtils.logD("onFailToGetOrderDetail : " + e.getMessage());
        // Without the order nothing here can be sent or edited, so the screen closes as by its
        // back arrow, and the caller gets its result.
        displayToast("Get order detail failed.");
        onBackPressed();
    }

    @Override
    public void onFailDeliveryAndGenerateInvoice(String errorMessage, IOException e) {
        // Only logs. isDelivery stays false and the inputs stay as they were, so the user can
        // press generate again.
        logUtils.logD("onFailDeliveryAndGenerateInvoice : " + e.getMessage());
    }

    /**
     * 日期选择弹框--期望发货日期
     */
    @Override
    @OnClick(R.id.rl_delivery_expected_send_date)
    public void onSelectExpectedShippingDate() {
        // Opens the dialog set to the current date each time, not to the date already shown.
        Calendar calendar = Calendar.getInstance();
        dateSelectDialog.initDate(calendar, 0);
        dateSelectDialog.show();
    }

    /**
     * 日期选择回调--期望发货日期
     */
    @Override
    public void onSelectedOption(int year, int month, int day, String date) {
        // Shows the dialog's date text as given; the midnight time is only added when posting.
        mTvDeliverSendDate.setText(date);
    }

    @Override
    public void onSelectExpectedDayAfterPayment(String expectedDays) {
        // Fills the days input from the dialog's days choice, replacing any typed value.
        mEtExpectedDeliverSendTime.setText(expectedDays);
    }

    @Override
    public void onCancelOption() {

    }


    @OnClick(R.id.tv_logistics_edit)
    public void onEditLogistics(){

        // Opens the logistics and pickup editor in result mode for the buyer's user id, so it
        // needs the order detail to be loaded.
        Intent intent = new Intent(this, SupplierOrderLogisticPickupSelectionPageActivity.class);
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
        intent.putExtra("BootModeActivityKey_2",orderDetailBean.getOrder().getUserId());

        logUtils.logD("orderDetailBean.getOrder().getUserId() : " + orderDetailBean.getOrder().getUserId());

        // Request code 7999 is matched in onActivityResult, which expects result code 7998 back.
        startActivityForResult(intent, 7999);
    }

    /**
     * Both are replaced on each editor return and stay null until the first one. They are also
     * passed to the presenter when a delivery is posted.
     */
    private LogisticsServicesBean logisticsServicesBean;
    private AddressListBean addressListBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Any return from the invoice screen closes this screen through the back path,
                // which sets the delivery result.
                onBack();
                break;
            case 7999:
                // Other result codes, such as a cancelled editor, keep the current logistics and
                // the stored editor results.
                if (resultCode == 7998) {
                    logUtils.logD("onActivityResult : get logistics service and pickup ways : " + requestCode);
                    logisticsServicesBean = data.getParcelableExtra("resultKey");
                    addressListBean = data.getParcelableExtra("resultKey_2");
                    // Both results must be present before the order and the views are updated; if
                    // either is missing, nothing is redrawn, although both fields have already
                    // been overwritten.
                    if (logisticsServicesBean != null && addressListBean != null) {
                        logUtils.logD("onActivityResult : update logistics service info : " + requestCode);
                        logUtils.logD("onActivityResult : 1======> logisticsServicesBean : " + logisticsServicesBean.toString());
                        logUtils.logD("onActivityResult : 2======> addressListBean       : " + addressListBean.toString());
                        updateEditLogisticsInfo();
                    } else {
                        logUtils.logD("onActivityResult : receive null infos");
                    }
                }
                break;
            default:
                logUtils.logD("onActivityResult : other request code : " + requestCode);
                break;
        }
    }

}
