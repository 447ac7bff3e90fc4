package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PickupSelfSendAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.Map;

/**
 * Home delivery: the user (or, for a supplier, the buyer of the extra "BootModeActivityKey_3")
 * picks one of the delivery addresses, the default one preselected. For the chosen address a
 * domestic delivery quote can be picked too (when the international route has a valid price);
 * the address, with that quote, goes back under "resultKey" with result code 8996.
 */
public class PickupSelfSendActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener,
        ILogisticsServicesView, PickupSelfSendAdapter.OnTestListeningSend, PickupSelfSendAdapter.OnTestListeningSendDomestic {

    public static final int RESULT_CODE_ADDRESS = 8996;
    private static final int REQUEST_CODE_DOMESTIC_QUOTE = 8998;
    private static final int RESULT_CODE_QUOTE = 9992;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView cb_title_right;
    private ListView listView;
    private Button btn_select;

    private MyBaseAdapter baseAdapter;
    private LogisticsServicesBean logisticsServicesBean;
    private boolean isForBuyUser;
    private int buyUserId;
    /**
     * The domestic quote picked for the chosen address, if any.
     */
    private SecondShippingRouteListBean domesticQuote;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bootModeActivity = bundle.getString("BootModeActivityKey");
            logisticsServicesBean = bundle.getParcelable(PickupSelfActivity.LOGISTICS_BEAN);
            isForBuyUser = bundle.getBoolean("BootModeActivityKey_2", false);
            buyUserId = bundle.getInt("BootModeActivityKey_3");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pickup_self_send_activity);
        initTitleView();
        listView = (ListView) findViewById(R.id.self_listview);
        btn_select = (Button) findViewById(R.id.btn_select_logic);
        btn_select.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setVisibility(View.INVISIBLE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.pickup_self_send_title);
    }

    @Override
    protected void initData() {
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
        String userId = isForBuyUser ? String.valueOf(buyUserId)
                : String.valueOf(CommonConstants.getUserInfoBean().getId());
        // Without a priced international route there is nothing to carry a domestic quote, so the
        // quote link is hidden ("0").
        String isValidPrice = logisticsServicesBean != null && logisticsServicesBean.getIsValidPrice() != null
                ? logisticsServicesBean.getIsValidPrice() : "0";
        presenter.obtainSendData(userId, isValidPrice);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
        ((PickupSelfSendAdapter) baseAdapter).setOnTestListening(this);
        ((PickupSelfSendAdapter) baseAdapter).setOnTestListeningDomestic(this);
        listView.setAdapter(baseAdapter);
    }

    @Override
    public void setAirportData(AirportBean data) {
    }

    @Override
    public void setSeaportData(SeaPortBean data) {
    }

    /**
     * An address has been chosen: the select button becomes active.
     */
    @Override
    public void TestListening() {
        btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
    }

    /**
     * The quote link of the chosen address: opens the domestic quotes.
     */
    @Override
    public void TestListeningDomestic() {
        if (logisticsServicesBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
        bundle.putParcelable("logistics_bean", logisticsServicesBean);
        bundle.putString("logistics_send", "PickupSelfSendActivity");
        Intent intent = new Intent(this, LogisticsServicesQuoteActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DOMESTIC_QUOTE);
    }

    /**
     * The position of the chosen address, or -1.
     */
    private int getChosenPosition() {
        if (baseAdapter == null) {
            return -1;
        }
        for (Map.Entry<String, Boolean> entry : baseAdapter.states.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                return Integer.parseInt(entry.getKey());
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.btn_select_logic:
                int position = getChosenPosition();
                if (position < 0) {
                    displayToast(R.string.pickup_self_send_toast_choose);
                    return;
                }
                returnAddress((AddressListBean) baseAdapter.listData.get(position));
                break;
            default:
                break;
        }
    }

    private void returnAddress(AddressListBean address) {
        address.setGetGoodsWay("Home Delivery");
        if (domesticQuote != null) {
            address.setHaveNoDomesticFlag("1");
            address.setTransWay(toTransWay(domesticQuote.getTransWay()));
            address.setStartPort(domesticQuote.getDeparturePortNameEn());
            address.setEndPort(domesticQuote.getDestinationPortNameEn());
            address.setIsDoorService(domesticQuote.getIsDoorService());
            address.setProviderName(domesticQuote.getProviderCompanyName());
            address.setCompany(domesticQuote.getShippingCompanyNameEn());
            address.setFreightDetail(domesticQuote.getFreightDetail());
            address.setPricePerTon(domesticQuote.getFreightPerTon());
            address.setPricePerCub(domesticQuote.getFreightPerCubicMeter());
            address.setPriceQuoteId(domesticQuote.getId());
        } else {
            address.setHaveNoDomesticFlag("0");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultKey", address);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CODE_ADDRESS, intent);
        activityStack.remove(this);
        finish();
    }

    /**
     * The way names of the quote screen as the order screens store them.
     */
    private static String toTransWay(String quoteWay) {
        if ("Sea Transport".equals(quoteWay)) {
            return "海运";
        } else if ("Air Transport".equals(quoteWay)) {
            return "空运";
        }
        return quoteWay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DOMESTIC_QUOTE && resultCode == RESULT_CODE_QUOTE && data != null
                && data.getExtras() != null) {
            SecondShippingRouteListBean quote = data.getExtras().getParcelable("resultKey");
            if (quote != null) {
                domesticQuote = quote;
                displayToast(R.string.pickup_self_send_toast_quote);
            }
        }
    }
}
