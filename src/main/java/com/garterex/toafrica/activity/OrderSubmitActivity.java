/*
 * Builds the order confirmation screen and submits the order, either for goods chosen in the cart
 * or for a single buy-now item. initInfo turns the intent extras into listSelectedData, which is
 * always a list of goods groups, and initView binds the views, shows the total and fills the goods
 * list. The user then opens sub-screens for payment, delivery terms, logistics and pickup or
 * address with startActivityForResult; onActivityResult stores what comes back in fields and
 * redraws the matching panels. Logistics must be chosen before pickup, and choosing a different
 * logistics route clears the chosen address. toSubmitOrder checks the required fields, joins the
 * cart ids and calls the presenter; subOrderResult then shows a success popup and lowers the
 * stored cart count.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderListAdapterNew;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.presenter.OrderSubmitPresenter;
import com.garterex.toafrica.view.IOrderSubmitView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 立即购买或者结算 订单提交页面
 */
public class OrderSubmitActivity extends BaseActivity<OrderSubmitPresenter> implements IOrderSubmitView, View
        .OnClickListener, OrderListAdapterNew.editShopcartGoodsQuantity {
    /**
     * Goods to order, grouped as ShopcartListBean. After initInfo it is never null: the buy-now
     * path holds one group with one item. The total, the list adapter, submission and
     * adjustCartCount all read it.
     */
    private ArrayList<ShopcartListBean> listSelectedData;

    public static final String SHOPCARTBEAN = "shopcartbean";//传递过来的购物车的数据,就一个商品用ShopcartBean传
    public static final String LIST_GOODS = "listGoods";//传递过来的购物车的数据,多个商品用ArrayList<ShopcartListBean>
    public static final String ADDRESSLISTBEAN_BACK = "addressListBean_back";//传给自提页面的已选地址
    public static final String LOGISTICS_BEAN = "pickup_bean";//传给自提页面的物流对象
    public static final String LOGISTICS_BEAN_BACK = "pickup_bean_back";
    public static final String ORDER_SUBMIT_TYPE = "orderSubmitType";
    /**
     * Chooses which presenter.submitOrder overload toSubmitOrder calls, and whether
     * adjustCartCount changes the stored cart count after success.
     */
    public boolean isSubmitFromCart = false;//是不是从购物车提交过来

    private TextView tv_title_name;
    private ImageView iv_title_back;//标题栏
    /**
     * Set only from a logistics result that has a destination port id; it must be non-null to
     * submit and is passed on to the pickup screen.
     */
    private LogisticsServicesBean logisticsServicesBean;//传过来的物流数据
    /**
     * Refers to the same object as logisticsServicesBean once a new route is accepted. It is sent
     * back to the logistics screen so that screen can show the earlier choice, and it is compared
     * by toString to spot a reselection of the same route.
     */
    private LogisticsServicesBean logisticsServicesBeanBack = null;//拿回来的物流数据,放着界面是什么样的
    private RelativeLayout rl_os_address_info;
    private RelativeLayout rl_os_address_info_sub;
    private RelativeLayout rl_sls;//物流数据展示
    private TextView tv_os_total;
    private ImageView change_mode_up;
    private RelativeLayout rl_sls_sub;
    private TextView tv_os_phone_dollor;
    private TextView tv_os_phone_cub;
    private TextView tv_os_phone_cub1;
    private TextView tv_os_phone_ton;
    private TextView tv_os_phone_ton1;
    private LinearLayout ll_vi_un;
    private TextView sls_;
    private TextView tv_os_phone_;
    private TextView tv_os_country_;
    private TextView tv_os_address_;
    private TextView tv_os_address_sub;
    private TextView tv_os_address_sub_;
    private TextView tv_os_name_sub;
    private TextView tv_os_name_sub_;
    private TextView tv_os_zip_code_sub;
    private TextView tv_os_zip_code_sub_;
    private TextView tv_os_address_arrow;

    private ListView lv_os_goodslist;//listview
    private Button bt_os_submit;//按钮
    private TextView tv_os_add_address;//标签
    private TextView tv_os_name;
    private TextView tv_os_phone;
    private TextView tv_os_address;
    private TextView tv_os_zip_code;
    private TextView tv_os_country;
    private PopupWindow successfullyPop;
    /**
     * Set only from a non-null result of the address screen (request 9993), and read by
     * showDeliveryAddressDataToView.
     */
    private OrderDeliveryAddressBean selectedOrderDABean;//点地址列表里的时候选中的那个地址
    /**
     * Comes back from the pickup screen (request 8997) and is reset to null whenever a different
     * logistics route is accepted. toSubmitOrder, isPickUp and domesticTransportType all need it.
     */
    private AddressListBean addressListBean;//点击勾选那个填写分公司收货地址
    /**
     * Rebuilt from scratch on each submit as a comma-separated list of goods ids.
     */
    private StringBuilder cartIds = null;
    /**
     * The fields from here down are filled only when the delivery or payment editor returns
     * success. initPayment and paymentMethodValues gate submission; the others may still be null
     * when passed to the presenter.
     */
    boolean isExactShippingDate;
    String paymentMethodValues = null;
    String otherPaymentMethod = null;
    String initPayment = null;
    String expctedShippingDate = null;
    String dayAfterPayment = null;
    String tradeTermsType = null;

    @Override
    protected void initInfo() {
        Intent intent_get = getIntent();
        Bundle bundle = intent_get.getExtras();
        // Defaults to false, so a caller that omits ORDER_SUBMIT_TYPE goes down the buy-now branch
        // of toSubmitOrder.
        isSubmitFromCart = intent_get.getBooleanExtra(ORDER_SUBMIT_TYPE, false);
        // A cart caller passes the groups under LIST_GOODS; a buy-now caller passes a single
        // ShopcartBean under SHOPCARTBEAN instead.
        listSelectedData = (ArrayList<ShopcartListBean>) bundle.getSerializable(LIST_GOODS);
        if (listSelectedData == null) {//为null表示立即购买
            Log.d("sss", "------listSelectedData------");
            ShopcartBean shopcartBean = bundle.getParcelable(SHOPCARTBEAN);
            Log.d("sss", "------listSelectedData------" + shopcartBean.getGoodsName());
            // Wraps the single item in a new group so that every later method can walk groups and
            // items the same way on both paths.
            listSelectedData = new ArrayList<>();
            ShopcartListBean slb = new ShopcartListBean();
            slb.getGoodsList().add(shopcartBean);
            listSelectedData.add(slb);//为listSelectedData放值
        }
        initSharedPreferences();
    }

    @Override
    protected void initView() {
        // The two header panels reuse one included layout. dl_ll is titled Payment Information and
        // opens the payment editor; pl_ll is titled Delivery Information and opens the delivery
        // editor.
        setContentView(R.layout.order_submit_new);
        initTitleView();
        ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.tx_unknown)).setText("Payment Information");
        findViewById(R.id.dl_ll).setOnClickListener(this);

        ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.tx_unknown)).setText("Delivery Information");
        findViewById(R.id.pl_ll).setOnClickListener(this);
        {
            // sls_ stays visible until a logistics route has been shown by
            // showTransportionDataToView; onClick reads its visibility to block the pickup screen
            // until then.
            sls_ = (TextView) findViewById(R.id.sls_);
            change_mode_up = (ImageView) findViewById(R.id.change_mode_up);
            // ll_vi_un is the section that change_mode_up collapses and expands.
            ll_vi_un = (LinearLayout) findViewById(R.id.ll_vi_un);
            change_mode_up.setOnClickListener(this);

//        sls l1t2 下面内容
            rl_sls = (RelativeLayout) findViewById(R.id.rl_sls);
            tv_os_address_ = (TextView) findViewById(R.id.tv_os_address_);
//        l2t4 下面内容
            tv_os_country_ = (TextView) findViewById(R.id.tv_os_country_);
            tv_os_phone_ = (TextView) findViewById(R.id.tv_os_phone_);
//        addresslistview
            lv_os_goodslist = (ListView) findViewById(R.id.lv_os_goodslist);
            // A height of 0 removes the divider lines between goods rows.
            lv_os_goodslist.setDividerHeight(0);//list之间无分隔线
//        提交订单按钮
            bt_os_submit = (Button) findViewById(R.id.bt_os_submit);
//        订单总价
            tv_os_total = (TextView) findViewById(R.id.tv_os_total);
            tv_os_phone_dollor = (TextView) findViewById(R.id.tv_os_phone_dollor);
            tv_os_phone_cub = (TextView) findViewById(R.id.tv_os_phone_cub);
            tv_os_phone_cub1 = (TextView) findViewById(R.id.tv_os_phone_cub1);
            tv_os_phone_ton = (TextView) findViewById(R.id.tv_os_phone_ton);
            tv_os_phone_ton1 = (TextView) findViewById(R.id.tv_os_phone_ton1);
//        l2
            tv_os_name = (TextView) findViewById(R.id.tv_os_name);
            tv_os_phone = (TextView) findViewById(R.id.tv_os_phone);
            tv_os_address = (TextView) findViewById(R.id.tv_os_address);
            tv_os_zip_code = (TextView) findViewById(R.id.tv_os_zip_code);
            tv_os_country = (TextView) findViewById(R.id.tv_os_country);
            tv_os_address_arrow = (TextView) findViewById(R.id.tv_os_address_arrow);
//专用于分公司收货地址
            rl_os_address_info = (RelativeLayout) findViewById(R.id.rl_os_address_info);//跳转点
            tv_os_add_address = (TextView) findViewById(R.id.tv_os_add_address);
            tv_os_address_ = (TextView) findViewById(R.id.tv_os_address_);//物流数据
            tv_os_address = (TextView) findViewById(R.id.tv_os_address);

            bt_os_submit.setOnClickListener(this);

            rl_os_address_info.setOnClickListener(this);
            tv_os_add_address.setOnClickListener(this);

            // Tapping this panel opens the pickup screen, but only once a logistics route exists.
            // onActivityResult also rewrites its child views for each new route or address.
            rl_os_address_info_sub = (RelativeLayout) findViewById(R.id.rl_os_address_info_sub);//跳转点
//新界面的
            rl_sls_sub = (RelativeLayout) findViewById(R.id.rl_sls_sub);
            rl_os_address_info_sub.setOnClickListener(this);

//        订单总价
            tv_os_total.setText("Total:$" + (calculateOrderTotalPrice() == null ? 0 : calculateOrderTotalPrice()));
//        默认展示地址
            rl_os_address_info.setVisibility(View.VISIBLE);//初始显示
            tv_os_add_address.setVisibility(View.GONE);//初始隐藏
//        listview 赋初值
            if (listSelectedData.size() != 0) {
                OrderListAdapterNew orderListAdapter = new OrderListAdapterNew(layoutInflater, listSelectedData, this);
                lv_os_goodslist.setAdapter(orderListAdapter);
            }
        }
    }

    @Override
    protected void initTitleView() {
        // Wires the shared title bar: the back icon goes through onClick to titleBack, and the
        // title shows the order submit text.
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.order_submit_title);//标题名称
    }

    @Override
    protected void initData() {
        /**处理数据*/
        presenter = new OrderSubmitPresenter(this, layoutInflater);
    }

    /**
     * Request code 7997 is handled in onActivityResult only when the result code is 7996. The
     * BUNDLE_KEY_HAS_NO_VALUE flag is sent as true.
     */
    public void onToEditDeliveryActivity() {
        Intent intent = new Intent(this, SupplierOrderDeliveryEditPageActivity.class);
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_HAS_NO_VALUE, true);
        startActivityForResult(intent, 7997);
    }

    /**
     * Request code 7995 pairs with result code 7994 in onActivityResult, where the returned values
     * fill the payment fields.
     */
    public void onEditPaymentActivity() {
        Intent intent = new Intent(this, SupplierOrderPaymentEditPageActivity.class);
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
        startActivityForResult(intent, 7995);
    }

    @Override
    public void onClick(View v) {
        // Handles the views of this screen and also the three buttons of the success popup,
        // because subOrderResult registers this activity as their listener.
        switch (v.getId()) {
            case R.id.change_mode_up:
                // Toggles the collapsible section and swaps the arrow icon to match the new state.
                if (ll_vi_un.getVisibility() == View.VISIBLE) {
                    ll_vi_un.setVisibility(View.GONE);
                    change_mode_up.setImageResource(R.drawable.article_add_down);
                } else {
                    ll_vi_un.setVisibility(View.VISIBLE);
                    change_mode_up.setImageResource(R.drawable.article_add_up);
                }
                break;
            case R.id.dl_ll://to edit payment
                onEditPaymentActivity();
                break;
            case R.id.pl_ll://to edit delivery
                onToEditDeliveryActivity();
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.rl_os_address_info://跳转到选择物流活动
                toLogisticsServicesActivity();
                break;
            case R.id.bt_os_submit://提交订单
                toSubmitOrder();
                break;
            case R.id.tv_os_add_address://跳转选择收货地址活动
                toOrderDeliveryAddress();
                break;
            case R.id.rl_os_address_info_sub://跳转选择地址活动
                // Pickup depends on the chosen logistics route. While sls_ is visible no route has
                // been shown, so the user only gets a toast.
                if (sls_.getVisibility() == View.VISIBLE) {
                    displayToast("please select logistics service!");
                } else {
                    toPickupSelfActivity();
                }

                break;
            case R.id.tv_ods_pop_call:
                // ACTION_DIAL opens the dialer with the customer-service number filled in; the
                // user still has to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.customer_ervices))));
                break;
            case R.id.tv_ods_pop_Continue_shopping:
                // Dismissing the popup also runs the dismiss listener set in subOrderResult, and
                // that listener calls titleBack.
                successfullyPop.dismiss();
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.tv_ods_pop_order_review:
                // Opens order management and passes Tag 8 in the extras.
                successfullyPop.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("Tag", 8);//设置该界面为审核订单界面
                Intent intent = new Intent(this, OrderManagementActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requires a logistics route, a pickup or address choice, a payment method and an initial
     * payment. If any is missing it shows a one-button prompt and returns without touching the
     * presenter.
     */
    private void toSubmitOrder() {
        if (logisticsServicesBean == null || addressListBean == null || paymentMethodValues == null || initPayment == null) {
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(R.string.order_submit_toast_address_alert);
            builder.setViewStyle(3);
            builder.setButton1(R.string.order_close_submit, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        // Resetting to null means ids from an earlier tap are never appended again. Example: ids
        // 12 and 15 in the first group and 20 in the second give "12,15,20".
        this.cartIds = null;
        for (ShopcartListBean shopcartListBean : listSelectedData) {
            List<ShopcartBean> goodsList = shopcartListBean.getGoodsList();
            for (ShopcartBean shopcartBean : goodsList) {
                if (this.cartIds == null) {
                    this.cartIds = new StringBuilder();
                    this.cartIds.append(shopcartBean.getId() + "");
                } else {
                    this.cartIds.append("," + shopcartBean.getId());
                }
            }
        }

        // 通过presenter提交订单, cartIds为所选商品id, 用逗号分隔
        if (isSubmitFromCart) {//是从购物车提交的订单
            // Cart path. A transport way of exactly "Sea Transport" is sent as "0" and any other
            // value as "1". domesticTransportType and isPickUp may both pass null.
            presenter.submitOrder(this.cartIds.toString(), CommonConstants.getUserInfoBean().getId(), null,
                    addressListBean.getId(), (logisticsServicesBean.getTransportWay().equals("Sea Transport") ? 0 : 1) + "", logisticsServicesBean
                            .getGlobalRouteId(), logisticsServicesBean.getDeparturePortId(), logisticsServicesBean
                            .getDestinationPortId(), domesticTransportType(), addressListBean.getPriceQuoteId(), isPickUp
                            (), addressListBean.getPickupId(), isSubmitFromCart,tradeTermsType,expctedShippingDate,dayAfterPayment,initPayment,paymentMethodValues,otherPaymentMethod,isExactShippingDate);
        } else {
            // 非购物车提交订单, 取每组的第一个商品的sku和数量
            if (listSelectedData != null && listSelectedData.size() > 0) {
                // Buy-now path. The loop keeps the sku and quantity of the first item in the last
                // group; a buy-now list holds exactly one item, so these are that item's values.
                int skuId = 0;
                int goodsQuantity = 0;
                for (ShopcartListBean shopcartListBean : listSelectedData) {
                    Iterator<ShopcartBean> goodsIterator = shopcartListBean.getGoodsList().iterator();
                    if (goodsIterator.hasNext()) {
                        ShopcartBean shopcartBean = goodsIterator.next();
                        goodsQuantity = shopcartBean.getGoodsQuantity();
                        skuId = shopcartBean.getSkuId();
                    }
                }
                // This overload takes the same arguments as the cart call plus skuId and
                // goodsQuantity.
                presenter.submitOrder(this.cartIds.toString(), CommonConstants.getUserInfoBean().getId(), null,
                        addressListBean.getId(), (logisticsServicesBean.getTransportWay().equals("Sea Transport") ? 0 : 1) +
                                "", logisticsServicesBean
                                .getGlobalRouteId(), logisticsServicesBean.getDeparturePortId(), logisticsServicesBean
                                .getDestinationPortId(), domesticTransportType(), addressListBean.getPriceQuoteId(), isPickUp
                                (), addressListBean.getPickupId(), skuId, goodsQuantity, isSubmitFromCart,tradeTermsType,expctedShippingDate,dayAfterPayment,initPayment,paymentMethodValues,otherPaymentMethod,isExactShippingDate);
            }
        }
    }

    /**
     * Maps the receiving way: "Self Pick-up" becomes "0", "Home Delivery" becomes "1", and
     * anything else becomes null. Calling equals on the result of getGetGoodsWay needs that result
     * to be non-null.
     */
    public String isPickUp() {
        if (addressListBean.getGetGoodsWay().equals("Self Pick-up")) {
            return 0 + "";
        } else if (addressListBean.getGetGoodsWay().equals("Home Delivery")) {
            return 1 + "";
        } else {
            return null;
        }
    }

    /**
     * Only an exact match on the three transport labels gives a code, so any other label returns
     * null, just as a missing one does.
     */
    public String domesticTransportType() {//国内运输方式: 海运0 空运1 陆运2, 未选为null
        if (addressListBean.getTransWay() == null) {
            return null;
        } else {
            if (addressListBean.getTransWay().equals("海运")) {
                return "0";
            } else if (addressListBean.getTransWay().equals("空运")) {
                return "1";
            } else if (addressListBean.getTransWay().equals("陆运")) {
                return "2";
            } else {
                return null;
            }
        }
    }

    /**
     * Opens the new-address screen with a plain startActivity and a null parcelable under its key,
     * so no result comes back to onActivityResult.
     */
    private void toOrderDeliveryAddressNew() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("OrderDeliveryAddressNew", null);
        Intent intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Request 9993 is handled in onActivityResult under result code 9992.
     */
    private void toOrderDeliveryAddress() {
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");//返回结果用startActivityForResult并重写onActivityResult

        Intent intent = new Intent(this, OrderDeliveryAddressActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 9993);//重写onActivityResult方法
    }

    /**
     * Passes the last accepted route, which is null the first time, so the logistics screen can
     * show it. Request 8998 comes back under result code 9992.
     */
    private void toLogisticsServicesActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");//返回结果用startActivityForResult并重写onActivityResult
        Intent intent = new Intent(this, LogisticsServicesActivity.class);
        bundle.putParcelable(LOGISTICS_BEAN_BACK, logisticsServicesBeanBack);//将选中的物流对象传过去
        intent.putExtras(bundle);
        startActivityForResult(intent, 8998);//重写onActivityResult方法
    }

    /**
     * Sends the current route and address to the pickup screen. Request 8997 comes back under
     * result code 9992. onClick calls this only after a route is shown.
     */
    private void toPickupSelfActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");//返回结果用startActivityForResult并重写onActivityResult
        bundle.putParcelable(LOGISTICS_BEAN, logisticsServicesBean);
        bundle.putParcelable(ADDRESSLISTBEAN_BACK, addressListBean);
        Intent intent = new Intent(this, PickupSelfActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 8997);//重写onActivityResult方法
    }

    /**
     * Prefers the mobile number. Example: mobilePrefix "254" and mobile "700111" give
     * "254-700111". With no mobile, the phone parts are joined and any null ones skipped, so
     * "254", "20", "1234" give "254-20-1234". With neither number the result is "".
     */
    public String getCompleteTel(AddressListBean bean) {
        if (bean.getMobile() != null) {
            if (bean.getMobilePrefix() != null) {
                return bean.getMobilePrefix() + "-" + bean.getMobile();
            } else {
                return bean.getMobile();
            }
        } else if (bean.getPhoneNo() != null) {
            return (bean.getPhonePrefix() != null ? bean.getPhonePrefix() + "-" : "") + (bean.getPhoneArea() != null ? bean
                    .getPhoneArea() + "-" : "") + bean.getPhoneNo();
        } else {
            return "";
        }
    }

    //    country province address
    public String getAddress(AddressListBean bean) {
        // Joins country, province and street with two spaces. String concatenation prints a null
        // part as "null".
        return bean.getCountryName() + "  " + bean.getProvinceName() + "  " + bean.getAddress();
    }

    /**
     * Writes into the pl_ll panel and does nothing unless isResultOk is true. An exact date shows
     * the date rows and hides the days-after rows; otherwise the reverse holds. Example:
     * dayAfterPayment "30" shows "30days after supplier receives the initial payment".
     */
    public void updateEditDeliveryInfo(String tradeTerms, String tradeTermsType, boolean isExactShippingDate, String
            expctedShippingDate, String dayAfterPayment, Boolean isResultOk) {
        if (isResultOk) {
            findViewById(R.id.pl_ll).findViewById(R.id.order_payment).setVisibility(View.VISIBLE);
            if (isExactShippingDate) {
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.trade_terms_)).setText(tradeTerms);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date)).setVisibility(View
                        .VISIBLE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setVisibility(View
                        .VISIBLE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setText
                        (expctedShippingDate);

                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.trade_terms_)).setText(tradeTerms);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date)).setVisibility(View
                        .GONE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setVisibility(View
                        .GONE);

                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View
                        .VISIBLE);
                ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setText(dayAfterPayment
                        + "days after supplier receives the initial payment");
            }
        }
    }

    /**
     * Fills the dl_ll panel by relabeling the shared rows: the trade-terms row reads "Initial
     * Payment:" with, for example, "30% of order amount", and the date row reads "Payment
     * Methods:" with the method text. The ship rows are hidden.
     */
    public void updateEditPaymentInfo(String initPayment, String paymentMethod, String
            paymentMethodValues, String otherPaymentMethod, boolean isResultOk) {
        if (isResultOk) {
            findViewById(R.id.dl_ll).findViewById(R.id.order_payment).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.trade_terms_)).setText(initPayment + "% of order " +
                    "amount");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.trade_terms)).setText("Initial Payment:");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.the_exact_shipping_date)).setText("Payment " +
                    "Methods:");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.the_exact_shipping_date_)).setText(paymentMethod);

            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the result code first and then on the request code; each branch reads data, so
     * every returning screen must supply an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment fields are overwritten only when resultKey_3 is true, so a cancelled edit keeps
        // the earlier values.
        if (resultCode == 7994) {
            if (requestCode == 7995) {
                boolean resultOk = data.getBooleanExtra("resultKey_3", false);
                if (resultOk) {

                    initPayment = data.getStringExtra("resultKey");
                    String paymentMethod = data.getStringExtra("resultKey_2");
                    paymentMethodValues = data.getStringExtra("resultKey_4");
                    otherPaymentMethod = data.getStringExtra("resultKey_5");
                    updateEditPaymentInfo(initPayment, paymentMethod, paymentMethodValues, otherPaymentMethod,resultOk);
                }
            }
        } else if (resultCode == 7996) {
            if (requestCode == 7997) {
                // The trade terms text is only displayed; what is stored for submission is
                // tradeTermsType.
                String tradeTerms = data.getStringExtra("resultKey");
                boolean resultOk = data.getBooleanExtra("resultKey_5", false);
                if (resultOk) {

                    // Delivery fields are stored only when resultKey_5 is true, and are then shown
                    // by updateEditDeliveryInfo.
                    isExactShippingDate = data.getBooleanExtra("resultKey_2", false);
                    expctedShippingDate = data.getStringExtra("resultKey_3");
                    dayAfterPayment = data.getStringExtra("resultKey_4");
                    tradeTermsType = data.getStringExtra("resultKey_6");
                    updateEditDeliveryInfo(tradeTerms,tradeTermsType,isExactShippingDate,expctedShippingDate,dayAfterPayment,resultOk);
                }
            }
        } else if (resultCode == 9992) {//返回地址选择界面
            if (requestCode == 9993) {
                OrderDeliveryAddressBean orderDeliveryAddressBean = data.getExtras()
                        .getParcelable("resultKey");
                // A null result keeps any earlier selection; the toast appears only when no
                // address has been picked yet.
                if (orderDeliveryAddressBean != null) {//说明是从地址选择界面过来的
                    selectedOrderDABean = orderDeliveryAddressBean;//点击其中一项时界面显示的是点击的那个收货地址
                    showDeliveryAddressDataToView();
                } else {
                    if (selectedOrderDABean == null) {
                        displayToast(R.string.order_submit_toast_again);//还没有选过地址时提示
                    }
                }
            } else if (requestCode == 8998) {//物流数据拿返回来
                LogisticsServicesBean logisticsServices = data.getExtras().getParcelable("resultKey");
                // A result without a destination port id leaves the screen and logisticsServicesBean
                // as they were.
                if (logisticsServices != null && logisticsServices.getDestinationPortId() != null) {
                    logisticsServicesBean = logisticsServices;
                    // Comparing toString output treats a route with equal content as unchanged, so
                    // the method returns and the chosen address survives.
                    if (logisticsServicesBeanBack != null) {//是否是最初用户填写的那个物流数据，应该是对象不同但内容相同
                        if (logisticsServicesBeanBack.toString().equals(logisticsServicesBean.toString())) {
                            return;
                        } else {
                            // A different route replaces the stored one, redraws the logistics
                            // panel and clears the address. The sub panel goes back to its
                            // sls_sub_ prompt, so pickup or address must be chosen again for the
                            // new route.
                            logisticsServicesBeanBack = logisticsServicesBean;//重新选择物流数据
                            showTransportionDataToView(logisticsServicesBeanBack);//展示物流数据
                            addressListBean = null;
                            rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.VISIBLE);
                            rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);
                        }
                    } else {
                        // First route chosen: the same reset as for a changed route, without the
                        // comparison.
                        logisticsServicesBeanBack = logisticsServicesBean;
                        showTransportionDataToView(logisticsServicesBeanBack);//展示物流数据
                        addressListBean = null;
                        rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.VISIBLE);
                        rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_).setVisibility(View.GONE);
                        rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec).setVisibility(View.GONE);
                        rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == 8997) {//地址数据拿返回来
                AddressListBean addressListBean_ = data.getExtras().getParcelable("resultKey");
                // The assignment happens before the null check, so a null result also clears the
                // earlier choice and toSubmitOrder will show its prompt again.
                addressListBean = addressListBean_;
                if (addressListBean == null) {
                    return;
                }
                // The pickup screen opens only after a route exists, so logisticsServicesBean is
                // set here. Self pick-up on a route whose IsValidPrice is not "1" shows just the
                // "Self Pick-up" label rows.
                if ((addressListBean.getGetGoodsWay().equals("Self Pick-up") && !logisticsServicesBean
                        .getIsValidPrice().equals("1"))) {

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View
                            .VISIBLE);
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View
                            .VISIBLE);
                    rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                    rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setText("Self Pick-up");
                } else {
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.GONE);
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.GONE);
                    rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                    // Every other case shows the detail panel.
                    rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.VISIBLE);
                    // A short layout with the route rows hidden is used for self pick-up on a
                    // valid-price route, or whenever HaveNoDomesticFlag is not "1". Otherwise the
                    // full route rows are shown and filled by transport way.
                    if ((logisticsServicesBean.getIsValidPrice().equals("1") && addressListBean.getGetGoodsWay()
                            .equals("Self Pick-up")) || !addressListBean.getHaveNoDomesticFlag().equals("1")) {
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View
                                .GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View
                                .GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View
                                .GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View
                                .GONE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean
                                .getGetGoodsWay());
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean
                                .getUserName());
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress
                                (addressListBean));
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel
                                (addressListBean));
                    } else {
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View
                                .VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View
                                .VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View
                                .VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View
                                .VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View
                                .VISIBLE);
                        ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View
                                .VISIBLE);
                        // Land shows the door-service label with provided or not provided and the
                        // freight detail. Sea labels the door row "FreightMan:", shows the
                        // company, and shows freight such as "120/T OR45/m^3". Air hides the
                        // freight rows and labels the door row as the airline. Any other or null
                        // way leaves the rows visible with their earlier text.
                        if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("陆运")) {
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View
                                    .VISIBLE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View
                                    .VISIBLE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText
                                    (addressListBean.getGetGoodsWay());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText
                                    (addressListBean.getUserName());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText
                                    (getAddress(addressListBean));
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText
                                    (getCompleteTel(addressListBean));

                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText
                                    (addressListBean.getStartPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean
                                    .getEndPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("上门服务");
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(
                                    addressListBean.getIsDoorService().equals("1") ? "提供" : "不提供");
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText
                                    (addressListBean.getProviderName());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText
                                    (addressListBean.getFreightDetail());
                        } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals
                                ("海运")) {

                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View
                                    .VISIBLE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View
                                    .VISIBLE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText
                                    ("FreightMan:");
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText
                                    (addressListBean.getGetGoodsWay());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText
                                    (addressListBean.getUserName());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText
                                    (getAddress(addressListBean));
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText
                                    (getCompleteTel(addressListBean));


                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText
                                    (addressListBean.getStartPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean
                                    .getEndPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText
                                    (addressListBean.getCompany());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText
                                    (addressListBean.getProviderName());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText
                                    (addressListBean.getPricePerTon() + "/T OR" + addressListBean.getPricePerCub() +
                                            "/m^3");
                        } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals
                                ("空运")) {

                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("航空公司");
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText
                                    (addressListBean.getGetGoodsWay());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText
                                    (addressListBean.getUserName());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText
                                    (getAddress(addressListBean));
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText
                                    (getCompleteTel(addressListBean));


                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText
                                    (addressListBean.getStartPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean
                                    .getEndPort());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText
                                    (addressListBean.getCompany());
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText
                                    (addressListBean.getProviderName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示物流数据
     */
    private void showTransportionDataToView(LogisticsServicesBean obj) {
        // Hiding sls_ is what unlocks the pickup panel in onClick, and rl_sls is shown in its
        // place.
        sls_.setVisibility(View.GONE);
        rl_sls.setVisibility(View.VISIBLE);
        // tv_os_name, tv_os_address, tv_os_zip_code and tv_os_country are also written by
        // showDeliveryAddressDataToView, so whichever of the two runs last decides their text.
        tv_os_name.setText(obj.getTransportWay());//运输方式
        tv_os_zip_code.setText(obj.getDestinationPort());
        // The start port is optional, and its row and label are hidden together when it is null.
        if (obj.getStartPort() != null) {
            tv_os_address.setVisibility(View.VISIBLE);
            tv_os_address_.setVisibility(View.VISIBLE);
            tv_os_address.setText(obj.getStartPort());
        } else {
            tv_os_address.setVisibility(View.GONE);
            tv_os_address_.setVisibility(View.GONE);
            tv_os_address.setText("");
        }
        // There are three cases. A transport man with a per-cubic price shows all freight rows. A
        // transport man without that price shows only the company. Anything else, including a
        // price without a transport man, hides them all.
        if (obj.getTransportMan() != null && obj.getFeightPriceCub() != null) {
            tv_os_country_.setVisibility(View.VISIBLE);
            tv_os_phone_.setVisibility(View.VISIBLE);
            tv_os_country.setVisibility(View.VISIBLE);
            tv_os_phone_cub.setVisibility(View.VISIBLE);
            tv_os_phone_cub1.setVisibility(View.VISIBLE);
            tv_os_phone_ton.setVisibility(View.VISIBLE);
            tv_os_phone_ton1.setVisibility(View.VISIBLE);
            tv_os_phone_dollor.setVisibility(View.VISIBLE);

            tv_os_country.setText(obj.getTransportMan());//freightman
            tv_os_phone_cub.setText(obj.getFeightPriceCub());//部分
            tv_os_phone_ton.setText(obj.getFeightPriceTon());//部分
        } else if ((obj.getFeightPriceCub() == null && obj.getTransportMan() != null)) {

            tv_os_country_.setVisibility(View.VISIBLE);
            tv_os_country.setVisibility(View.VISIBLE);
            tv_os_country.setText(obj.getTransportMan());//companyname
            // The unused price texts are cleared before they are hidden, so old values cannot
            // reappear if a later route shows these rows again.
            tv_os_phone_cub.setText("");//部分
            tv_os_phone_ton.setText("");//部分

            tv_os_phone_cub.setVisibility(View.GONE);
            tv_os_phone_cub1.setVisibility(View.GONE);
            tv_os_phone_ton.setVisibility(View.GONE);
            tv_os_phone_ton1.setVisibility(View.GONE);
            tv_os_phone_dollor.setVisibility(View.GONE);
            tv_os_phone_.setVisibility(View.GONE);

        } else {
            // Texts are cleared as well as hidden, for the same reason as in the branch above.
            tv_os_country.setText("");//freightman
            tv_os_phone_cub.setText("");//部分
            tv_os_phone_ton.setText("");//部分
            {
                tv_os_country_.setVisibility(View.GONE);
                tv_os_phone_.setVisibility(View.GONE);
                tv_os_country.setVisibility(View.GONE);
                tv_os_phone_cub.setVisibility(View.GONE);
                tv_os_phone_cub1.setVisibility(View.GONE);
                tv_os_phone_ton.setVisibility(View.GONE);
                tv_os_phone_ton1.setVisibility(View.GONE);
                tv_os_phone_dollor.setVisibility(View.GONE);
            }
        }


    }

    private void showDeliveryAddressDataToView() {
        // Nothing is drawn until an address has been chosen.
        if (selectedOrderDABean == null) {
            return;
        }
        rl_os_address_info.setVisibility(View.VISIBLE);//显示收货地址信息
        tv_os_add_address.setVisibility(View.GONE);
        tv_os_name.setText(selectedOrderDABean.getConsignee());//收货人
        // Prefix and mobile are joined with "-"; a null part prints as "null".
        tv_os_phone.setText(selectedOrderDABean.getPhonePrefix() + "-" + selectedOrderDABean.getMobile());

        // The stored address may hold two parts separated by ";". Example: "12 Main St;Block B"
        // with city "Nairobi" and province "Nairobi County" gives "12 Main St,Block
        // B,Nairobi,Nairobi County". With one part, or with three or more, only the first part is
        // used, and a null city is skipped.
        String[] split = selectedOrderDABean.getAddress().split(";");
        String addressHash= split[0]+","+(split.length==2?split[1]+",":"")+ (selectedOrderDABean.getCityName() != null ?
                selectedOrderDABean.getCityName()+"," : "")+selectedOrderDABean.getProvinceName();
        tv_os_address.setText(addressHash);//详细地址
        tv_os_zip_code.setText(selectedOrderDABean.getPostCode());
        tv_os_country.setText(selectedOrderDABean.getCountryName());

    }

    /**
     * Returns null as soon as any item has an inquiry price, because such an order has no fixed
     * total. Otherwise it sums quantity times sku price as a double. Example: 3 x 19.99 = 59.97,
     * rounded half-up to 2 places. An empty list gives 0.00.
     */
    private BigDecimal calculateOrderTotalPrice() {
        double price = 0;
        int quantity = 0;
        for (ShopcartListBean shopcartListBean : listSelectedData) {
            List<ShopcartBean> goodsList = shopcartListBean.getGoodsList();
            for (ShopcartBean shopcartBean : goodsList) {
                if (shopcartBean.getInquiryPrice() != null) {
                    return null;
                }
                quantity = shopcartBean.getGoodsQuantity();
                price = price + quantity * shopcartBean.getSkuPrice();
            }
        }
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    public void calculateGoodsQuantityPrice() {
        // Same formula and text as in initView, run again when the list reports a quantity change.
        tv_os_total.setText("Total:$" + (calculateOrderTotalPrice() == null ? 0 : calculateOrderTotalPrice()));
    }

    public void adjustCartCount() {
        // Buy-now orders never went through the cart, so the stored count is left as it is.
        if (!isSubmitFromCart) {
            return;
        }
        initSharedPreferences();
        int cartCount = sharedPreferences.getInt("cartCount", 0);
        // Subtracts the number of groups in listSelectedData, not the number of items. Example: a
        // stored 5 with two groups becomes 3.
        edit.putInt("cartCount", cartCount - listSelectedData.size());
        edit.commit();
    }

    @Override
    public void subOrderResult(BaseResultBean resultBean) {
        presenter.dismissProgressDialog();
        if (resultBean != null && resultBean.getCode() == 1) {
            adjustCartCount();
            View inflate = getLayoutInflater().inflate(R.layout.order_submitted_successfully, null, false);
            RelativeLayout title_container = (RelativeLayout) inflate.findViewById(R.id.title_container);
            ImageView iv_title_back = (ImageView) inflate.findViewById(R.id.iv_title_back);
            TextView tv_title_name = (TextView) inflate.findViewById(R.id.tv_title_name);
            title_container.setBackgroundColor(getResources().getColor(R.color.title_bg_green));
            iv_title_back.setVisibility(View.GONE);
            tv_title_name.setText("Order submitted successfully!");

            TextView tv_ods_pop_call = (TextView) inflate.findViewById(R.id.tv_ods_pop_call);
            TextView tv_ods_pop_Continue_shopping = (TextView) inflate.findViewById(R.id
                    .tv_ods_pop_Continue_shopping);
            TextView tv_ods_pop_order_review = (TextView) inflate.findViewById(R.id.tv_ods_pop_order_review);

            tv_ods_pop_call.setOnClickListener(this);
            tv_ods_pop_Continue_shopping.setOnClickListener(this);
            tv_ods_pop_order_review.setOnClickListener(this);
            // The popup fills the width and the screen height minus the status bar, both taken
            // from the base activity, and is anchored to the bottom of the decor view.
            successfullyPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight -
                    statusBarHeight, true);
            successfullyPop.setAnimationStyle(R.style.anim_pop_pay_now);
            // A transparent background drawable together with focusable set to true lets the popup
            // close on back and outside touches.
            successfullyPop.setBackgroundDrawable(new ColorDrawable(0));
            successfullyPop.setFocusable(true);
            successfullyPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            // Every dismissal, including one from the popup buttons, ends up in titleBack and
            // leaves this screen.
            successfullyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    successfullyPop.dismiss();
                    titleBack();
                }
            });
        } else {
            displayToast(R.string.order_submit_toast_add_failure);//提交订单失败
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Forwards a quantity change from a list row to the presenter; the outcome comes back in
     * editGoodsQuantityResult.
     */
    @Override
    public void editGoodsQuantity(int cartId, int count) {
        presenter.editGoodsQuantity(cartId, count);
    }

    @Override
    public void editGoodsQuantityResult(BaseResultBean resultBean) {
        // Only a toast reports the outcome; the list and total are not refreshed here.
        presenter.dismissProgressDialog();
        if (resultBean != null && resultBean.getCode() == 1) {
            displayToast(R.string.shopcart_list_toast_editquantity_succes);
        } else {
            displayToast(R.string.shopcart_list_toast_editquantity_failure);
        }
    }
}
