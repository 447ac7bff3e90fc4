/*
 * Shows the full details of one order. The order id comes from the starting intent and the user id
 * from the stored user info, and both go to the presenter's fetch. When the presenter answers,
 * obtainDetailResult fills four parts of the screen: the summary text fields, the goods list, the
 * receiver section and the logistics list. Helper methods turn payment, shipping and pick-up codes
 * into labels, and choose fallback values for the recipient and phone.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.LogisticInformationAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderDetailItemListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.HighAccurateListView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderDetailPresenter;
import com.garterex.toafrica.view.IOrderDetailView;

import java.util.List;

public class NewOrderDetailActivity extends BaseActivity<OrderDetailPresenter>
        implements IOrderDetailView, View.OnClickListener {

    // Title
    private ImageView iv_title_back;
    private TextView tv_title_name;

    private TextView order_id;
    private TextView order_date;
    private TextView order_ps;
    private TextView order_ls;
    private TextView tv_order_supplier;
    private TextView tv_order_total;
    private TextView tv_freight_total;

    private HighAccurateListView lv_od_goodslist;

    private TextView order_recipient;
    private TextView order_pk_way;
    private TextView order_r_address;
    private LinearLayout order_r_address_rl;
    private TextView order_cantact;

    private HighAccurateListView lv_od_logistic;

    private int orderId;
    private int userId;


    private TextView order_facilitator;
    private TextView order_contact_info;

    private TextView order_freight_cost_dl;
    private TextView order_freight_cost_inter;

    private TextView order_transport_Way;
    private TextView order_contact_info_dl;
    private TextView order_facilitator_dl;
    private TextView order_transport_Way_dl;
    private TextView order_edt;
    private TextView order_dd;


    @Override
    protected void initInfo() {
        // Needs the starting intent to carry extras. A missing "id" key gives 0, the Bundle
        // default for getInt.
        orderId = getIntent().getExtras().getInt("id");
        // Both ids must be set here before initData sends them to the presenter.
        userId = CommonConstants.getUserInfoBean().getId();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_detail_main);
        initTitleView();

        // Order Summary
        order_id = findViewById(R.id.order_id);
        order_date = findViewById(R.id.order_date);
        order_ps = findViewById(R.id.order_ps);
        order_ls = findViewById(R.id.order_ls);
        tv_order_supplier = findViewById(R.id.tv_order_supplier);
        tv_order_total = findViewById(R.id.tv_order_total);
        tv_freight_total = findViewById(R.id.tv_freight_total);

        lv_od_goodslist = findViewById(R.id.lv_od_goodslist);

        // Receiver Information
        order_recipient = findViewById(R.id.order_recipient);
        order_pk_way = findViewById(R.id.order_pk_way);
        order_r_address = findViewById(R.id.order_r_address);
        order_r_address_rl = findViewById(R.id.order_r_address_rl);
        order_cantact = findViewById(R.id.order_cantact);


        // Logistics Information
        lv_od_logistic = findViewById(R.id.lv_od_logistic);

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Order Detail");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, so it exists only after this method runs. Other callbacks
        // that use presenter depend on that.
        presenter = new OrderDetailPresenter(this, layoutInflater);
        presenter.obtainData(orderId, userId, 1);
    }

    @Override
    public void obtainResult(ParseSingleOrderGoodsBean psOrderGoodsBean) {

    }

    /**
     * Compares exact strings: "0" gives "Unpay", "1" gives "Finish" and "2" gives "Partial Pay".
     * Any other code, such as "3" or " 1", gives an empty label.
     */
    public String getPayStatus(String code) {
        if(code.equals("0")){
            return "Unpay";
        }else if(code.equals("1")){
            return "Finish";
        }else if(code.equals("2")){
            return "Partial Pay";
        }else{
            return "";
        }
    }

    /**
     * Works the same way as getPayStatus but for shipping state: "0" gives "Unsent", "1" gives
     * "Finish", "2" gives "Partial Sent", and anything else gives "".
     */
    public String getLogisStatus(String code) {
        if(code.equals("0")){
            return "Unsent";
        }else if(code.equals("1")){
            return "Finish";
        }else if(code.equals("2")){
            return "Partial Sent";
        }else{
            return "";
        }
    }

    /**
     * Treats whitespace as blank: null, "" and "   " all return true, and "a" returns false.
     */
    public boolean isNull(String str){
        if(str == null){
            return true;
        }
        if(str.trim().equals("")){
            return true;
        }
        return false;
    }

    /**
     * The pick-up flag on the order's logistics record comes first. Only when that record or its
     * flag is null does the method infer a flag from the detail list. The result "0" maps to
     * "Self_Pickup" and "1" to "Home Delivery". Any other flag, or no source at all, gives "".
     */
    public String getPickUpWay(OrderDetailBean psOrderGoodsBean) {
        String str = "";
        if(psOrderGoodsBean.getOrderLogistics() != null && psOrderGoodsBean.getOrderLogistics().getIsPickup() != null) {
            str=  psOrderGoodsBean.getOrderLogistics().getIsPickup();
        }else if(psOrderGoodsBean.getOrderDetailDtoList() != null) {
            // Only the first detail entry counts. A blank domestic transport type becomes "1"
            // (home delivery), and any non-blank value becomes "0". For example, a type "X" gives
            // "0", which shows as "Self_Pickup".
            String isPickup = psOrderGoodsBean.getOrderDetailDtoList().get(0).getDomesticTransportType();
            if(isNull(isPickup)){
                str = "1";
            }else{
                str = "0";
            }
        }
        // The flag is trimmed before the comparison, so a logistics value of " 0" still matches.
        if(str.trim().equals("0")){
            return "Self_Pickup";
        }else if(str.trim().equals("1")){
            return "Home Delivery";
        }
        return "";
    }


    /**
     * Uses the order's own mobile number unless it is null or whitespace-only. In that case it
     * falls back to the account's mobile number.
     */
    public String getPhone(OrderDetailBean psOrderGoodsBean) {
        if(psOrderGoodsBean.getOrder().getMobile() == null || psOrderGoodsBean.getOrder().getMobile().trim().equals("")){
            return  psOrderGoodsBean.getUserMobile();
        }else{
            return  psOrderGoodsBean.getOrder().getMobile();
        }
    }

    @Override
    public void obtainDetailResult(OrderDetailBean psOrderGoodsBean) {
        // A null result leaves every view as it was.
        if(psOrderGoodsBean == null){
            return;
        }
        order_id.setText(psOrderGoodsBean.getOrder().getOrderCode());
        order_date.setText(psOrderGoodsBean.getOrder().getCreateTime());
        order_ps.setText(getPayStatus(psOrderGoodsBean.getOrder().getPaymentStatus()));
        order_ls.setText(getLogisStatus(psOrderGoodsBean.getOrder().getShippingStatus()));
        tv_order_supplier.setText(psOrderGoodsBean.getOrder().getSupplierCompanyName());
        // Amounts are joined to "$" as plain strings, with no number formatting.
        tv_freight_total.setText("$"+ psOrderGoodsBean.getOrder().getFreightFee());
        // The total field shows the order's unpaid amount.
        tv_order_total.setText("$"+psOrderGoodsBean.getOrder().getUnpaidAmount());


        List<OrderDetailBean.ItemBean> list = psOrderGoodsBean.getItems();
        // Each result builds a new adapter, which replaces any goods already shown.
        OrderDetailItemListAdapter itemAdapter = new OrderDetailItemListAdapter(layoutInflater, list);
        lv_od_goodslist.setAdapter(itemAdapter);


        // A blank consignee falls back to the ordering user's name.
        order_recipient.setText(isNull(psOrderGoodsBean.getOrder().getConsignee())?psOrderGoodsBean.getOrder().getUserName() : psOrderGoodsBean.getOrder().getConsignee() );
        order_pk_way.setText(getPickUpWay(psOrderGoodsBean));
        // The whole address row is hidden for a blank address and shown again otherwise, so a
        // later result can restore it.
        if(isNull(psOrderGoodsBean.getOrder().getAddress())){
            order_r_address_rl.setVisibility(View.GONE);
        }else{
            order_r_address.setText(psOrderGoodsBean.getOrder().getAddress());
            order_r_address_rl.setVisibility(View.VISIBLE);
        }

        order_cantact.setText(getPhone(psOrderGoodsBean));


        // The logistics adapter gets the whole bean, not just a list.
        LogisticInformationAdapter logisticAdapter = new LogisticInformationAdapter(layoutInflater, psOrderGoodsBean);
        lv_od_logistic.setAdapter(logisticAdapter);

    }


    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) { }
}
