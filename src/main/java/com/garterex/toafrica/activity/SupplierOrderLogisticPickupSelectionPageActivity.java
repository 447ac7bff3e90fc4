/*
 * Collects two choices for an order, a logistics service and then a pick-up way, by opening one
 * child screen for each with startActivityForResult and showing what comes back. Results arrive in
 * onActivityResult, are kept in logisticsServicesBean and addressListBean, and are rendered by
 * initLogisticsServiceInfo and updatePickupWaysInfo, which switch paired label and value views
 * between VISIBLE and GONE. The order matters: the pick-up screen will not open until a logistics
 * service is held, and the pick-up rendering reads that service's isValidPrice flag. Save leaves
 * only when both fields are set, while back clears both before leaving. toBootModeActivityResult
 * writes whatever the two fields hold into the launching intent as this screen's result.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.presenter.SupplierOrderLogisticPickupSelectionPresenter;
import com.garterex.toafrica.view.ISupplierOrderLogisticPickupSelectionView;

/**
 * Acts as the view that the presenter built in initData works with; presenter, layoutInflater,
 * bootModeActivity and displayToast are inherited rather than declared here.
 */
public class SupplierOrderLogisticPickupSelectionPageActivity extends BaseActivity<SupplierOrderLogisticPickupSelectionPresenter> implements ISupplierOrderLogisticPickupSelectionView {


    // ----------------------------------各种常用工具类
    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderLogisticPickupSelectionPageActivity.class.getSimpleName());
    // ----------------------------------各种常用工具类

    private int buyUserId = -1;


    @BindView(R.id.tv_title_name)
    protected TextView mTvTitleName;

    @BindView(R.id.rl_os_address_info)
    protected RelativeLayout rl_os_address_info;
    /**
     * Container whose subtree updatePickupWaysInfo searches with findViewById, so those lookups
     * only reach views nested inside it.
     */
    @BindView(R.id.rl_os_address_info_sub)
    protected RelativeLayout rl_os_address_info_sub;
    /**
     * Click target that opens the logistics service screen; initLogisticsServiceInfo makes it
     * visible once a service is shown.
     */
    @BindView(R.id.rl_sls)
    protected RelativeLayout rl_sls;
    /**
     * Click target for choosing a pick-up way; updatePickupWaysInfo hides or shows this same id
     * through the sub-container lookup.
     */
    @BindView(R.id.rl_sls_sub)
    protected RelativeLayout rl_sls_sub;

    @BindView(R.id.tv_os_name)
    protected TextView tv_os_name;
    @BindView(R.id.tv_os_address)
    protected TextView tv_os_address;
    @BindView(R.id.tv_os_phone)
    protected TextView tv_os_phone;
    @BindView(R.id.tv_os_zip_code)
    protected TextView tv_os_zip_code;

    @BindView(R.id.tv_os_address_)
    protected TextView tv_os_address_;
    @BindView(R.id.tv_os_phone_)
    protected TextView tv_os_phone_;
    /**
     * Hidden as soon as a logistics service is rendered.
     */
    @BindView(R.id.sls_)
    protected TextView sls_;
    @BindView(R.id.tv_os_country_)
    protected TextView tv_os_country_;
    @BindView(R.id.tv_os_country)
    protected TextView tv_os_country;

    /**
     * The cub/cub1 and ton/ton1 pairs, plus dollor, are always shown or hidden together in
     * initLogisticsServiceInfo, but only the unsuffixed cub and ton views get text.
     */
    @BindView(R.id.tv_os_phone_cub)
    protected TextView tv_os_phone_cub;
    @BindView(R.id.tv_os_phone_cub1)
    protected TextView tv_os_phone_cub1;
    @BindView(R.id.tv_os_phone_ton)
    protected TextView tv_os_phone_ton;
    @BindView(R.id.tv_os_phone_ton1)
    protected TextView tv_os_phone_ton1;
    @BindView(R.id.tv_os_phone_dollor)
    protected TextView tv_os_phone_dollor;

    /**
     * Holds the service returned under request code 8998; null means none chosen yet, which blocks
     * onSelectPickupWays and makes checkEditState false.
     */
    private LogisticsServicesBean logisticsServicesBean;
    /**
     * Holds the pick-up way returned under request code 8997; it is also sent back to the pick-up
     * screen so that screen gets the current choice.
     */
    private AddressListBean addressListBean;

    private void resetLogisticsSerivceInfo() {
    }

    @Override
    protected void initTitleView() {
        // 设置标题
        mTvTitleName.setText("Modify Logistics");
    }

    @Override
    protected void initInfo() {
        // The launch extras must carry both keys read below.
        Bundle extras = getIntent().getExtras();
        bootModeActivity = extras.getString("BootModeActivityKey");
        // The buyer id arrives as a String extra, so Integer.parseInt throws NumberFormatException
        // if it is not numeric, for example "abc".
        buyUserId = Integer.parseInt(extras.getString("BootModeActivityKey_2"));
        logUtils.logD("initInfo buyUserId : " + buyUserId);
    }

    @Override
    protected void initView() {
        // The layout has to be set and bound before initTitleView runs, because mTvTitleName is
        // only assigned by ButterKnife.bind.
        setContentView(R.layout.supplier_order_logistics_pickup_selection_page);
        ButterKnife.bind(this);
        // Reading the extras here, right after binding, means buyUserId is set before any click
        // handler can forward it.
        initInfo();
        initTitleView();
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, so presenter callbacks land in the
        // overridden view methods below.
        presenter = new SupplierOrderLogisticPickupSelectionPresenter(this,layoutInflater);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @OnClick(R.id.rl_sls)
    @Override
    public void onSelectLogisticService() {
        resetLogisticsSerivceInfo();
        Bundle bundle = new Bundle();
        // Marks the child launch as one that returns a result, matching the mode key this screen
        // itself receives.
        bundle.putString("BootModeActivityKey","BootModeActivityValueResult");
        Intent intent = new Intent(this,LogisticsServicesActivity.class);
        // Hands the current selection, null on the first visit, to the service screen under its
        // own key.
        bundle.putParcelable("pickup_bean_back",logisticsServicesBean);
        intent.putExtras(bundle);
        // Request code 8998 is what onActivityResult matches to treat the reply as a logistics
        // service.
        startActivityForResult(intent, 8998);
    }

    @OnClick(R.id.rl_sls_sub)
    @Override
    public void onSelectPickupWays() {
        // Picking a pick-up way needs a service first, because the pick-up screen is handed that
        // bean and updatePickupWaysInfo later reads its isValidPrice.
        if (logisticsServicesBean ==
                null){
            displayToast("Please select logistics service frist.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey","BootModeActivityValueResult");
        bundle.putParcelable("pickup_bean",logisticsServicesBean);
        bundle.putParcelable("addressListBean_back",addressListBean);
        // This key carries a boolean here, while the same key name arrives as a String in
        // initInfo; the buyer id moves to the _3 key as an int.
        bundle.putBoolean("BootModeActivityKey_2",true);
        bundle.putInt("BootModeActivityKey_3",buyUserId);
        Intent intent = new Intent(this,PickupSelfActivity.class);
        intent.putExtras(bundle);
        // Request code 8997 routes the reply to addressListBean in onActivityResult.
        startActivityForResult(intent, 8997);
    }

    @Override
    public void updateLogisticServiceInfo(LogisticsServicesBean logisticsServicesBean) {
        initLogisticsServiceInfo(logisticsServicesBean);
    }

    /**
     * Chooses one of three layouts from which optional service fields are null. Example:
     * transportMan "X" and feightPriceCub "10" show company, volume, weight and price rows;
     * transportMan "X" with a null feightPriceCub shows only the company; a null transportMan
     * clears and hides all of them, even when feightPriceCub is set.
     */
    private void initLogisticsServiceInfo(LogisticsServicesBean logisticsServicesBean) {
        // 将sls_ 隐藏  将 rl_sls设置为可见的 ---
        sls_.setVisibility(View.GONE);
        // Swaps the placeholder for the filled service row.
        rl_sls.setVisibility(View.VISIBLE);
        tv_os_name.setText(logisticsServicesBean.getTransportWay());
        tv_os_zip_code.setText(logisticsServicesBean.getDestinationPort());
        // The start port row appears only when the service has one; otherwise its text is cleared
        // so a previous value does not stay behind a later show.
        if (logisticsServicesBean.getStartPort() !=
                null){
            // 显示物流出发地 starting point
            tv_os_address.setVisibility(View.VISIBLE);
            tv_os_address_.setVisibility(View.VISIBLE);
            // 设置物流出发地
            tv_os_address.setText(logisticsServicesBean.getStartPort());
        } else {
            // 隐藏物流出发地 starting point
            tv_os_address.setVisibility(View.GONE);
            tv_os_address_.setVisibility(View.GONE);
            // 清空物流出发地
            tv_os_address.setText("");
        }

        // Only transportMan and feightPriceCub are checked here; feightPriceTon is written without
        // a check.
        if (logisticsServicesBean.getTransportMan() !=
                null
                && logisticsServicesBean.getFeightPriceCub() !=
                null){
            // 体积 重量 运费
            // 运输公司
            tv_os_country_.setVisibility(View.VISIBLE);
            // 运费
            tv_os_phone_.setVisibility(View.VISIBLE);
            // 运输公司
            tv_os_country.setVisibility(View.VISIBLE);

            // volume measurement
            tv_os_phone_cub.setVisibility(View.VISIBLE);
            tv_os_phone_cub1.setVisibility(View.VISIBLE);
            //  weight measurement
            tv_os_phone_ton.setVisibility(View.VISIBLE);
            tv_os_phone_ton1.setVisibility(View.VISIBLE);
            //  freight price measurement
            tv_os_phone_dollor.setVisibility(View.VISIBLE);

            // 设置运输公司
            tv_os_country.setText(logisticsServicesBean.getTransportMan());
            // 设置体积运费
            tv_os_phone_cub.setText(logisticsServicesBean.getFeightPriceCub());
            // 设置重量运费
            tv_os_phone_ton.setText(logisticsServicesBean.getFeightPriceTon());

        }else if (logisticsServicesBean.getFeightPriceCub() ==
                null && logisticsServicesBean.getTransportMan() !=
                null){
            // 只显示FreightMan
            tv_os_country_.setVisibility(View.VISIBLE);
            // 运输公司
            tv_os_country.setVisibility(View.VISIBLE);
            // 设置运输公司
            tv_os_country.setText(logisticsServicesBean.getTransportMan());

            // 隐藏体积、重量运费
            tv_os_phone_cub.setText("");
            // Clearing the texts as well as hiding them means a later full render starts from the
            // new values only.
            tv_os_phone_ton.setText("");
            tv_os_phone_cub.setVisibility(View.GONE);
            tv_os_phone_cub1.setVisibility(View.GONE);
            tv_os_phone_ton.setVisibility(View.GONE);
            tv_os_phone_ton1.setVisibility(View.GONE);
            tv_os_phone_dollor.setVisibility(View.GONE);
            // The freight label is hidden in this branch while the company label stays visible.
            tv_os_phone_.setVisibility(View.GONE);

        }
        else {
            // Fallback for a null transportMan: every company and price view is emptied and then
            // hidden below.
            tv_os_country.setText("");
            tv_os_phone_cub.setText("");
            tv_os_phone_ton.setText("");

            // 隐藏运输公司、体积、重量、运费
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


    /**
     * Does nothing on null. Pick-up way "自提" with isValidPrice not "1" shows only the pick-up row.
     * Otherwise rl_sls_sub is shown, and either the route rows (start, end, door, provider,
     * freight) are hidden when isValidPrice is "1" with "自提" or haveNoDomesticFlag is not "1", or
     * they are shown and filled by transWay: "陆运" gives door service from isDoorService "1", "海运"
     * gives company and "50/T OR30/m^3" for ton 50 and cub 30, "空运" hides freight. Any other
     * transWay leaves rows visible with old text. logisticsServicesBean must be non-null here.
     */
    @Override
    public void updatePickupWaysInfo(AddressListBean addressListBean) {


        // 设置自提地址信息
        if (addressListBean != null){
            // 设置自提信息
            if (addressListBean.
                    getGetGoodsWay().
                    equals("自提") && !logisticsServicesBean.getIsValidPrice().equals("1")) {

                ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.VISIBLE);
                ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.VISIBLE);
                // 隐藏"提供商品"                                          --- 提供商 v
                rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                // 隐藏                                                   --- 提货方式选择 v
                rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);
                ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setText("自提");
            }
            else {
                ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.GONE);
                ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.GONE);
                // 隐藏"提供商品"                                          --- 提供商 v
                rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                // 显示                                                   --- 提货方式选择 v
                rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.VISIBLE);


                // 有效价格下自提，或HaveNoDomesticFlag不为1时，隐藏国内运输方式和运费
                if ((logisticsServicesBean.getIsValidPrice().equals("1")
                        && addressListBean.getGetGoodsWay().equals("自提"	)) ||
                        !addressListBean.
                                getHaveNoDomesticFlag().
                                equals("1")){
                    // 需要隐藏                                                  --- 运输方式 v
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View.GONE);
                    // 需要隐藏                                                   --- Estimated shipping time v
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);

                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                } else {
                    // 需要显示
                    // 需要显示                                                  --- 运输方式 v
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View.VISIBLE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View.VISIBLE);
                    // 需要显示                                                   --- Estimated shipping time v
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.VISIBLE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.VISIBLE);
                    // 需要显示                                                   --- 上门
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.VISIBLE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.VISIBLE);
                    // 需要显示                                                   --- 提货商
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View.VISIBLE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View.VISIBLE);
                    // 需要显示                                                   --- 运费
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                    ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);
                    // 判断运输方式(陆运、空运、海运)
                    if (addressListBean.getTransWay()!=null &&
                            addressListBean.getTransWay().equals("陆运")){
                        // 需要显示                                                  --- 运费
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);
                        // 设置自提方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                        // 设置联系人名称
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                        // 设置联系方式的详细地址
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                        // 设置联系方式的电话
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                        // 设置国内运输方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                        // 设置Estimated shipping time
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                        // 设置上门信息
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("上门服务");
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(addressListBean.getIsDoorService().equals("1")?"提供":"不提供");
                        // 设置提货商
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                        // 设置运费
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getFreightDetail());
                    }
                    // 运输方式为海运情况显示
                    else if(addressListBean.getTransWay()!=null &&
                            addressListBean.getTransWay().equals("海运")){
                        // 运费
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);

                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("FreightMan:");

                        // 设置自提方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                        // 设置联系人名称
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                        // 设置联系方式的详细地址
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                        // 设置联系方式的电话
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                        // 设置国内运输方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                        // 设置Estimated shipping time
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                        // 设置货运公司信息
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(addressListBean.getCompany());

                        // 设置提货商
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                        // 设置运费
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getPricePerTon() + "/T OR" + addressListBean.getPricePerCub()+ "/m^3");
                    }
                    else if(addressListBean.getTransWay()!=null &&
                            addressListBean.getTransWay().equals("空运")){
                        //FreightPrice
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);

                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("航空公司");
                        // 设置自提方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                        // 设置联系人名称
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                        // 设置联系方式的详细地址
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                        // 设置联系方式的电话
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                        // 设置国内运输方式
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                        // 设置Estimated shipping time
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                        // 设置货运公司信息
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(addressListBean.getCompany());

                        // 设置提货商
                        ((TextView)rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                    }
                }
            }
        }
    }

    /**
     * Joins country, province and street with two spaces each, for example "Kenya  Nairobi  Main
     * St"; string concatenation turns a null part into the text "null".
     */
    public String getAddress(AddressListBean articleListBean){

        return articleListBean.getCountryName() + "  " + articleListBean.getProvinceName() + "  " + articleListBean.getAddress();
    }

    /**
     * The mobile number wins over the landline. Prefix "86" with mobile "1380000" gives
     * "86-1380000"; with no mobile, prefix "86", area "10" and number "1234567" give
     * "86-10-1234567". Null prefix or area parts are simply left out.
     */
    public String getCompleteTel(AddressListBean articleListBean){
        String addressOfCityTel = "";
        String addressOfTel = "";
        if(articleListBean.getMobile() !=
                null){
            // 电话号码前缀
            if(articleListBean.getMobilePrefix() !=
                    null)
                addressOfCityTel += articleListBean.getMobilePrefix() + "-";
            // 电话号码
            addressOfCityTel += articleListBean.getMobile();
            // 返回电话地址
            return addressOfCityTel;
        }else if(articleListBean.getPhoneNo() !=
                null){
            // 电话号码前缀
            if(articleListBean.getPhonePrefix() !=
                    null)
                addressOfTel += articleListBean.getPhonePrefix() + "-";
            // 地区代码
            if(articleListBean.getPhoneArea() !=
                    null)
                addressOfTel += articleListBean.getPhoneArea() + "-";
            // 电话号码
            addressOfTel += articleListBean.getPhoneNo();
            // 返回电话地址
            return addressOfTel;
        }
        // Neither number present gives an empty string, so the phone view is cleared rather than
        // left holding old text.
        return "";
    }

    @OnClick(R.id.tv_save)
    @Override
    public void onSave() {
        // Leaves only when both selections exist; otherwise the toast names the first missing one,
        // the service before the pick-up way.
        if (checkEditState()){
            onBackPressed();
        } else {
            if (logisticsServicesBean == null){
                displayToast("Please select logistics service.");
            }else if (addressListBean == null){
                displayToast("Please select pick-up way.");
            }
        }
    }

    @Override
    public boolean checkEditState() {
        // Both selections must be present; it backs onSave's choice between leaving and showing a
        // toast.
        return (logisticsServicesBean != null && addressListBean != null);
    }

    @OnClick(R.id.tv_back)
    @Override
    public void onBack() {
        // Both selections are dropped before leaving, so anything that reads these fields during
        // the back navigation, toBootModeActivityResult included, sees null.
        logisticsServicesBean = null;
        addressListBean = null;
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackKeyDown and reported as handled by returning true, so
        // the default back handling in super does not also run; other keys go to super unchanged.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                onBackKeyDown();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackKeyDown() {
        // Same clearing as onBack, so the hardware back key and the on-screen back button leave
        // with the same empty state.
        logisticsServicesBean = null;
        addressListBean = null;
        onBackPressed();
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        // Reuses the intent that launched this screen as the result intent instead of creating a
        // new one.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultKey",logisticsServicesBean);
        // putExtras merges the bundle's entries at the moment of the call, so the second call
        // below is what adds resultKey_2 to the intent.
        intent.putExtras(bundle);
        bundle.putParcelable("resultKey_2",addressListBean);
        intent.putExtras(bundle);
        // Result code 7998 is what the launching screen receives along with the two beans.
        setResult(7998,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies with result code 9992 are handled; any other code, such as a cancel, leaves
        // both selections and the views unchanged.
        if (resultCode == 9992){
            if (requestCode == 8998){
                // Both child screens reply under the same "resultKey", so the request code alone
                // decides which field the parcel goes into.
                logisticsServicesBean = data.getExtras().getParcelable("resultKey");
                if (logisticsServicesBean != null){
                    logUtils.logD("logisticsServicesBean != null : " + logisticsServicesBean.toString());
                } else {
                    logUtils.logD("logisticsServicesBean == null : ");
                }
                // The view is re-rendered from the newly stored bean.
                updateLogisticServiceInfo(logisticsServicesBean);
            }else if (requestCode == 8997){
                // A new pick-up way replaces the old one outright, and updatePickupWaysInfo
                // renders it against the current logistics service.
                addressListBean = data.getExtras().getParcelable("resultKey");
                if (addressListBean != null){
                    logUtils.logD("addressListBean != null : " + addressListBean.toString());
                } else {
                    logUtils.logD("addressListBean == null : ");
                }
                updatePickupWaysInfo(addressListBean);
            }
        }
    }
}
