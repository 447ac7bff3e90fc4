/*
 * Lets the user build a logistics request in four list rows: transport way, start port,
 * destination port and a quoted route. Tapping a row opens a picker screen for a result. Transport
 * ways open SupplierCategoryActivity, ports open SortListActivity once the presenter returns sea
 * or air port lists, and the route opens LogisticsServicesQuoteActivity. Each answer is written
 * into the shared LogisticsServicesBean and into the row text. The flags item1 and item3 gate the
 * later rows and the select button, and changing the transport way rebuilds the bean. A bean
 * passed in under "pickup_bean_back" restores the rows, and toBootModeActivityResult hands the
 * bean back with result code 9992.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SelectLogicAdapter;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the view for LogisticsServicesPresenter, which delivers port lists through
 * setSeaportData and setAirportData. It also listens to its own list rows, button clicks and
 * UnitSelectionDialog callbacks.
 */
public class LogisticsServicesActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, UnitSelectionDialog.OnOptionSelectedListener, ILogisticsServicesView{
    public static final String CATEGORYDATA = "logistic_categoryData";
    private ImageView iv_title_back;
    private TextView tv_title_name,tx_choose1,tx_choose2,tx_choose3;
    private UnitSelectionDialog unitDialog_1,unitDialog_2,unitDialog_3;
    private TextView cb_title_right;
    Button btn_select;
    /**
     * List view of transportWaysStringArr, replaced whenever the array is. Arrays.asList returns a
     * fixed-size list backed by that array.
     */
    List<String> transportWays = new ArrayList<String>();
    private TextView  tx_item_freight_man1,tx_item_option_end,tx_item_freight_man,tx_item_select_price1,tx_item_select_price,tx_item_select_price_ton,tx_item_select_price_or,tx_item_select_price_cub,tx_item_select_price_dollor;
    LayoutInflater layoutInflater;
    /**
     * item1 becomes true once a transport way is chosen, and item3 once a destination port is
     * chosen. Both must be true before row 3 opens the quote screen, the select button closes the
     * screen, or the bean is marked valid. No flag tracks the start port.
     */
    private boolean item1, item3;
    ListView listView;
    SelectLogicAdapter selectLogicAdapter;
    private LogisticsServicesBean logisticsServicesBean;
    /**
     * ways holds the current transport way and pre_ways the value before the latest choice. An
     * empty pre_ways means nothing was chosen before, so a first choice never triggers a reset.
     * The start and end port pairs below work the same way.
     */
    private String ways = "";
    private String pre_ways = "";

    private String startPort_way = "";
    private String pre_startPort = "";

    private String endPort_way = "";
    private String pre_endPort = "";

    /**
     * Choices handed to the next picker screen: either the two transport ways or the port names
     * from the latest presenter callback. Destination lookups rely on index i here matching index
     * i of the port list it was built from.
     */
    String[] transportWaysStringArr;
    public static final String LOGISTICS_TRANS = "logistics_trans";
    public static final String LOGISTICS_TRANSWAYS = "logistics_transportway";
    public static final String LOGISTICS_SEND = "logistics_send";
    public static final String LOGISTICS_BEAN = "logistics_bean";
    /**
     * Row being handled, 1 to 4, set in onItemClick. The port callbacks read it to decide whether
     * to open the start picker (2) or the destination picker (3).
     */
    private int currentPostion;
    /**
     * True when initInfo receives a bean to restore. It makes initData skip the reset and lets the
     * runnable posted in initView fill the rows.
     */
    private boolean flag =false;
    /**
     * Latest port lists from the presenter, kept so port and city ids can be looked up by index or
     * by name.
     */
    private SeaPortBean seaportBean;
    private AirportBean airportBean;

    /**
     * Same body as initStartPort: both replace the shared array and list that the next picker
     * screen receives.
     */
    void initDestinationPort(String[] transportWaysStringArr) {
        this.transportWaysStringArr  = transportWaysStringArr;
        transportWays = Arrays.asList(transportWaysStringArr);

    }
    private void initStartPort(String[] transportWaysStringArr) {
        this.transportWaysStringArr  = transportWaysStringArr;
        transportWays = Arrays.asList(transportWaysStringArr);

    }

    /**
     * Maps each sea port to its English name in list order, so element i names
     * getPortList().get(i); for example, two ports give a two-element array. Returns null for a
     * null bean or an empty list.
     */
    private String[] filterSeaData(SeaPortBean data) {
        if (data != null && data.getPortList().size() > 0) {
            String[] GoodsTypesArr= new String[data.getPortList().size()];
            for (int i = 0; i < data.getPortList().size(); i++) {
                GoodsTypesArr[i] = data.getPortList().get(i).getPortNameEn();
            }
            return GoodsTypesArr;
        } else {
            return null;
        }
    }
    /**
     * Same mapping as filterSeaData, using each airport's English airport name.
     */
    private String[] filterAirData(AirportBean data) {
        if (data != null && data.getPortList().size() > 0) {
            String[] GoodsTypesArr= new String[data.getPortList().size()];
            for (int i = 0; i < data.getPortList().size(); i++) {
                GoodsTypesArr[i] = data.getPortList().get(i).getAirportNameEn();
            }
            return GoodsTypesArr;
        } else {
            return null;
        }
    }
    /**
     * Fixed choices for row 0. Other methods compare ways and the row text against these exact
     * strings to choose between sea and air handling.
     */
    private void initTransportWays() {
        this.transportWaysStringArr  = new String[]{"Sea Transport" , "Air Transport"};
        transportWays = Arrays.asList(transportWaysStringArr);
    }

    @Override
    public void onClick(View v) {
        // The select button calls titleBack only once a transport way and a destination are
        // chosen. Otherwise it shows a toast and the screen stays open.
        switch (v.getId()){
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.btn_select_logic:
                if(item1 && item3){
                    titleBack();
                }else{
                    displayToast("please fill out the blank!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultKey", logisticsServicesBean);
        intent.putExtras(bundle);
        setResult(9992, intent);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 1 and 2 need a transport way because the presenter fetches ports for a way. Their
        // picker opens later, from setSeaportData or setAirportData. Row 3 does nothing until both
        // flags are set.
        if (parent.getId() == R.id.selectListView) {
            switch (position) {
                case 0: {
                    currentPostion = 1 ;
                    initTransportWays();
                    // Each row keeps a reference to its own tx_item_select_end view, so the
                    // matching result handler can write the chosen text into it.
                    tx_choose1 = (TextView) view.findViewById(R.id.tx_item_select_end);
                    toTranstportWaysItem1Activity();
                    break;
                }

                case 1: {
                    currentPostion = 2 ;
                    if(!item1){
                        displayToast("please select Transport Ways firstly");
                        return;
                    }else{
                        // Requests port data for the chosen way. The presenter callback then reads
                        // currentPostion to open the start port picker.
                        presenter.obtainPortInfo(ways);

                    }

                    tx_choose2 = (TextView) view.findViewById(R.id.tx_item_select_end);
                    break;
                }
                case 2: {
                    currentPostion = 3 ;
                    if(!item1){
                        displayToast("please select Transport Ways firstly");
                        return;
                    }else{
                        presenter.obtainPortInfo(ways);

                    }
                    tx_choose3 = (TextView) view.findViewById(R.id.tx_item_select_end);
                    break;
                }
                case 3: {
                    currentPostion = 4;
                    if(item3 && item1 ) {
                        // Resolves port and city ids from the current row texts before the bean
                        // goes to the quote screen. It then caches the row 3 views so
                        // resultItem4View can fill them when the route comes back.
                        setPriceBean();
                        toLogisticsServicesQuoteActivity();
                        initItem4View(view);
                    }
                    break;
                }
            }
        }
    }
    /**
     * Caches row 3's carrier, price and placeholder views from the given row view. firstItem4View,
     * lastItem4View and resultItem4View all work on these cached fields.
     */
    public void initItem4View(View view){
        tx_item_select_price_ton = (TextView) view.findViewById(R.id.tx_item_select_price_ton);
        tx_item_select_price_or = (TextView) view.findViewById(R.id.tx_item_select_price_or);
        tx_item_select_price_cub = (TextView) view.findViewById(R.id.tx_item_select_price_cub);
        tx_item_select_price_dollor = (TextView) view.findViewById(R.id.tx_item_select_price_dollor);

        tx_item_freight_man1 = (TextView) view.findViewById(R.id.tx_item_freight_man1);
        tx_item_freight_man = (TextView) view.findViewById(R.id.tx_item_freight_man);
        tx_item_select_price1 = (TextView) view.findViewById(R.id.tx_item_select_price1);
        tx_item_select_price = (TextView) view.findViewById(R.id.tx_item_select_price);

        tx_item_option_end= (TextView) view.findViewById(R.id.tx_item_select_end);

    }
    /**
     * Puts row 3 back to its unpriced state, showing only the placeholder. The null check covers a
     * row 3 that has not been looked up yet, as when initBean runs at start without a restore
     * bean.
     */
    public void firstItem4View(){
        if(tx_item_option_end == null)
            return;

        tx_item_option_end.setVisibility(View.VISIBLE);
        tx_item_freight_man1.setVisibility(View.GONE);
        tx_item_select_price1.setVisibility(View.GONE);
        tx_item_freight_man.setVisibility(View.GONE);
        tx_item_select_price.setVisibility(View.GONE);

        tx_item_select_price_ton.setVisibility(View.GONE);
        tx_item_select_price_or.setVisibility(View.GONE);
        tx_item_select_price_cub.setVisibility(View.GONE);
        tx_item_select_price_dollor.setVisibility(View.GONE);

    }
    /**
     * Opposite of firstItem4View. It has no null check, so initItem4View must have run first.
     */
    public void lastItem4View(){
        tx_item_option_end.setVisibility(View.GONE);
        tx_item_freight_man1.setVisibility(View.VISIBLE);
        tx_item_select_price1.setVisibility(View.VISIBLE);
        tx_item_freight_man.setVisibility(View.VISIBLE);
        tx_item_select_price.setVisibility(View.VISIBLE);

        tx_item_select_price_ton.setVisibility(View.VISIBLE);
        tx_item_select_price_or.setVisibility(View.VISIBLE);
        tx_item_select_price_cub.setVisibility(View.VISIBLE);
        tx_item_select_price_dollor.setVisibility(View.VISIBLE);

    }
    /**
     * Restores the rows from a passed-in bean using list children 0 to 3, so all four rows must be
     * laid out; the caller in initView checks this. Carrier text shows when it is present. Sea
     * prices show only when both the per-ton and per-cubic-meter prices exist.
     */
    private void firstSetView(LogisticsServicesBean logisticsServicesBean) {

        if(logisticsServicesBean != null){
            tx_choose1 = (TextView) listView.getChildAt(0).findViewById(R.id.tx_item_select_end);
            tx_choose2 = (TextView) listView.getChildAt(1).findViewById(R.id.tx_item_select_end);
            tx_choose3 = (TextView) listView.getChildAt(2).findViewById(R.id.tx_item_select_end);
            tx_choose2.setText(logisticsServicesBean.getStartPort());
            tx_choose3.setText(logisticsServicesBean.getDestinationPort());
            tx_choose1.setText(logisticsServicesBean.getTransportWay());
            // Restoring ways lets row taps fetch ports right away. It also means a later choice of
            // a different way is compared against it and resets the bean.
            ways = logisticsServicesBean.getTransportWay();

            View view = listView.getChildAt(3);

            initItem4View(view);

            tx_item_option_end.setVisibility(View.GONE);
            if(logisticsServicesBean.getTransportMan()!=null){
                tx_item_freight_man1.setVisibility(View.VISIBLE);
                tx_item_freight_man.setVisibility(View.VISIBLE);
                tx_item_freight_man.setText(logisticsServicesBean.getTransportMan());
            }
            if(logisticsServicesBean.getTransportWay() != null && logisticsServicesBean.getTransportWay().equals("Sea Transport") && logisticsServicesBean.getFeightPriceTon() != null && logisticsServicesBean.getFeightPriceCub() != null){
                tx_item_select_price1.setVisibility(View.VISIBLE);
                tx_item_select_price.setVisibility(View.VISIBLE);

                tx_item_select_price_ton.setVisibility(View.VISIBLE);
                tx_item_select_price_or.setVisibility(View.VISIBLE);
                tx_item_select_price_cub.setVisibility(View.VISIBLE);
                tx_item_select_price_dollor.setVisibility(View.VISIBLE);
                tx_item_select_price_cub.setText(logisticsServicesBean.getFeightPriceCub());
                tx_item_select_price_ton.setText(logisticsServicesBean.getFeightPriceTon());
                tx_item_freight_man.setText(logisticsServicesBean.getTransportMan());
            }
        }


    }

    /**
     * Applies the route chosen on the quote screen. It shows the carrier, copies the route ids and
     * door-service flag into the bean, and handles prices for sea routes. It then overwrites the
     * three selection rows and the bean's way and port fields with the route's values. For
     * example, per-cubic-meter "30" with per-ton null gives priced true and shows every price
     * view. tx_item_select_price_dollor and tx_item_select_price are then hidden, and "30" goes
     * into the cubic text.
     */
    public void resultItem4View(SecondShippingRouteListBean secondShippingRouteListBean){
        tx_item_option_end.setVisibility(View.GONE);
        tx_item_freight_man1.setVisibility(View.VISIBLE);
        tx_item_freight_man.setVisibility(View.VISIBLE);
        tx_item_freight_man.setText(secondShippingRouteListBean.getShippingCompanyNameEn());
        logisticsServicesBean.setTransportMan(secondShippingRouteListBean.getShippingCompanyNameEn());
        logisticsServicesBean.setPickupPlaceIds(secondShippingRouteListBean.getPickupPlaceIds());
        logisticsServicesBean.setDepCityId(secondShippingRouteListBean.getDestCityId());
        logisticsServicesBean.setGlobalRouteId(secondShippingRouteListBean.getId());
        logisticsServicesBean.setIsShowDomestic(secondShippingRouteListBean.getIsDoorService());
        boolean priced = true;
        if(secondShippingRouteListBean.getTransWay()!= null && secondShippingRouteListBean.getTransWay().equals("Sea Transport")) {
            logisticsServicesBean.setFeightPriceTon(secondShippingRouteListBean.getFreightPerTon());
            logisticsServicesBean.setFeightPriceCub(secondShippingRouteListBean.getFreightPerCubicMeter());
            // The prices are stored even when they are null. If neither price exists, the price
            // views are hidden and the route is not marked as priced below.
            priced = secondShippingRouteListBean.getFreightPerCubicMeter() != null || secondShippingRouteListBean.getFreightPerTon() != null;
            int priceVisibility = priced ? View.VISIBLE : View.GONE;
            tx_item_select_price1.setVisibility(priceVisibility);
            tx_item_select_price.setVisibility(priceVisibility);
            tx_item_select_price_ton.setVisibility(priceVisibility);
            tx_item_select_price_or.setVisibility(priceVisibility);
            tx_item_select_price_cub.setVisibility(priceVisibility);
            tx_item_select_price_dollor.setVisibility(priceVisibility);

            // A missing per-cubic-meter price hides only tx_item_select_price_or and leaves the
            // cubic text unchanged.
            if (secondShippingRouteListBean.getFreightPerCubicMeter() == null) {
                tx_item_select_price_or.setVisibility(View.GONE);
            } else {
                tx_item_select_price_cub.setText(secondShippingRouteListBean.getFreightPerCubicMeter());
            }
            if (secondShippingRouteListBean.getFreightPerTon() == null) {
                tx_item_select_price_dollor.setVisibility(View.GONE);
                tx_item_select_price.setVisibility(View.GONE);
            } else {
                tx_item_select_price_ton.setText(secondShippingRouteListBean.getFreightPerTon());
            }

            tx_item_freight_man.setText(secondShippingRouteListBean.getShippingCompanyNameEn());

        }

        // Every air route counts as priced; a sea route only when at least one price is present.
        logisticsServicesBean.setIsValidPrice(priced ? "1" : "0");

        // Row 1 is optional, so its view may never have been looked up through a tap. In that case
        // it is fetched from the list child here.
        if(tx_choose2 == null)
            tx_choose2 = (TextView) listView.getChildAt(1).findViewById(R.id.tx_item_select_end);
        tx_choose2.setText(secondShippingRouteListBean.getDeparturePortNameEn());

        tx_choose3.setText(secondShippingRouteListBean.getDestinationPortNameEn());
        tx_choose1.setText(secondShippingRouteListBean.getTransWay());
        logisticsServicesBean.setTransportWay(secondShippingRouteListBean.getTransWay());
        logisticsServicesBean.setStartPort(secondShippingRouteListBean.getDeparturePortNameEn());
        logisticsServicesBean.setDeparturePortId(secondShippingRouteListBean.getDeparturePortId());
        logisticsServicesBean.setDestinationPort(secondShippingRouteListBean.getDestinationPortNameEn());
        logisticsServicesBean.setDestinationPortId(secondShippingRouteListBean.getDestinationPortId());
    }
    /**
     * Starts a fresh bean, clears only the destination flag, refreshes the adapter and looks up
     * row 0's text view again.
     */
    private void initOnItem1(String ways) {

        logisticsServicesBean = new LogisticsServicesBean();
        selectLogicAdapter.notifyDataSetChanged();
        item3 = false;
        currentPostion = 1;
        tx_choose1 = (TextView) listView.getChildAt(0).findViewById(R.id.tx_item_select_end);
    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String selectedValue, int selectedPosition) {
        if (dialog == unitDialog_1) {
            pre_ways = ways;
            ways = selectedValue;
            // Resets only when an earlier way exists and differs. For example, "Sea Transport"
            // then "Air Transport" clears the ports and prices, while picking "Sea Transport"
            // twice keeps them. initBean clears item1, so it is set again below.
            if(!pre_ways.equals("") && !pre_ways.equals(ways)){
                initBean();
            }
            item1 = true;
            tx_choose1.setText(selectedValue);
            logisticsServicesBean.setTransportWay(selectedValue);
        } else if (dialog == unitDialog_2) {
            pre_startPort = startPort_way;
            startPort_way = selectedValue;
            if(!pre_startPort.equals("") && !pre_startPort.equals(startPort_way)){
                firstItem4View();
            }
            tx_choose2.setText(selectedValue);
            logisticsServicesBean.setStartPort(selectedValue);
        }else if (dialog == unitDialog_3) {
            pre_endPort = endPort_way;
            endPort_way = selectedValue;

            if(!pre_endPort.equals("") && !pre_endPort.equals(endPort_way)){
                firstItem4View();
            }
            tx_choose3.setText(selectedValue);
            item3 = true;
            logisticsServicesBean.setDestinationPort(selectedValue);
            // selectedPosition is used as an index into the current way's port list, so the
            // dialog's entries must follow that list's order.
            if(ways.equals("Sea Transport")){
                logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(selectedPosition).getId());
            }else if(ways.equals("Air Transport")){
                logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(selectedPosition).getId());
            }

        }
        // Keeps the button look and the bean's isValid in step with the two flags after every
        // dialog choice.
        if(item3 && item1)
        {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
            logisticsServicesBean.setIsValid("1");
        }else {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg_gray);
            logisticsServicesBean.setIsValid("0");

        }

    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    protected void initInfo() {
        // getExtras must return a bundle here. getParcelable yields null when no bean was passed,
        // which leaves flag false.
        Bundle bundle = getIntent().getExtras();
        logisticsServicesBean = bundle.getParcelable("pickup_bean_back");
        if(logisticsServicesBean != null)
            flag = true;
        bootModeActivity = bundle.getString("BootModeActivityKey");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.select_logic_service);
        layoutInflater = LayoutInflater.from(this);
        initTitleView();
        listView = (ListView) findViewById(R.id.selectListView);
        selectLogicAdapter = new SelectLogicAdapter(this);
        listView.setAdapter(selectLogicAdapter);
        listView.setOnItemClickListener(this);
        // Posted to run later on the UI thread, once the list may have created its rows. It
        // restores only when exactly four children exist and a bean was passed. btn_select is
        // assigned below in this same call, before the runnable can run.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if(listView.getChildCount() == 4 && flag) {
                    firstSetView(logisticsServicesBean);
                    btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
                }
            }
        });


        btn_select = (Button) findViewById(R.id.btn_select_logic);
        btn_select.setOnClickListener(this);
    }
    /**
     * Replaces the bean with an empty, invalid one, clears both flags and the port row texts, and
     * returns row 3 to its placeholder. Called at start when there is no restore bean, and
     * whenever the transport way changes.
     */
    private void initBean() {
        logisticsServicesBean = new LogisticsServicesBean();
        logisticsServicesBean.setIsValid("0");
        item1 = false;
        item3 = false;
        if(tx_choose2 != null)
            tx_choose2.setText("choose");
        if(tx_choose3 != null)
            tx_choose3.setText("choose");
        firstItem4View();
    }
    @Override
    protected void initData() {

        // A restored bean counts as complete, so both flags are set without any picking.
        if(!flag) {
            initBean();
        }else{
            item1 = true;
            item3 = true;
        }

        presenter = new LogisticsServicesPresenter(this,layoutInflater);

    }



    @Override
    protected void initTitleView() {

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setVisibility(View.INVISIBLE);
        iv_title_back.setOnClickListener(this);

        tv_title_name.setText(R.string.log_ser);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setSeaportData(SeaPortBean data) {
        seaportBean = data;
        String[] transportStartStringArr = filterSeaData(data);
        if(currentPostion == 2){
            initStartPort(transportStartStringArr);
            toPortItem2Activity();
        }else if(currentPostion == 3) {
            initDestinationPort(transportStartStringArr);
            toPortItem3Activity();
        }
    }

    @Override
    public void setAirportData(AirportBean data) {
        airportBean = data;
        String[] transportEndStringArr = filterAirData(data);
        if(currentPostion == 2){
            initStartPort(transportEndStringArr);
            toPortItem2Activity();
        }else if(currentPostion == 3) {
            initDestinationPort(transportEndStringArr);
            toPortItem3Activity();
        }
    }

    private void setPriceBean(){
        // Chooses the id lookup from the text shown in row 0. Any other text leaves the ids
        // unchanged.
        if(tx_choose1.getText().equals("Sea Transport")){
            setSeaPortId();
        }else if(tx_choose1.getText().equals("Air Transport")){
            setAirPortId();
        }
    }
    /**
     * Matches departure ports on getPortNameEn and destination ports on getCityNameEn. If several
     * entries match, the last one wins.
     */
    public void setSeaPortId(){
        if(seaportBean == null)
            return;
        for(int i = 0; i<seaportBean.getPortList().size();i++){
            if(tx_choose2!=null && seaportBean.getPortList().get(i).getPortNameEn().equals(tx_choose2.getText())){
                logisticsServicesBean.setDeparturePortId(seaportBean.getPortList().get(i).getId());
            }
            if(seaportBean.getPortList().get(i).getCityNameEn().equals(tx_choose3.getText())){
                logisticsServicesBean.setDepCityId(seaportBean.getPortList().get(i).getCityId());
                logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(i).getId());
            }
        }
    }
    /**
     * Same matching as setSeaPortId on the air list, matching departures on getAirportNameEn and
     * skipping entries whose city name is null.
     */
    public void setAirPortId(){
        if(airportBean == null)
            return;
        for(int i = 0; i<airportBean.getPortList().size();i++){
            if(tx_choose2!=null &&airportBean.getPortList().get(i).getAirportNameEn().equals(tx_choose2.getText())){
                logisticsServicesBean.setDeparturePortId(airportBean.getPortList().get(i).getId());
            }
            if(airportBean.getPortList().get(i).getCityNameEn() != null && airportBean.getPortList().get(i).getCityNameEn().equals(tx_choose3.getText())){
                logisticsServicesBean.setDepCityId(airportBean.getPortList().get(i).getCityId());
                logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(i).getId());
            }
        }
    }

    /**
     * Uses request code 8998. The chosen route comes back under "resultKey" and is applied in
     * onActivityResult.
     */
    private void toLogisticsServicesQuoteActivity() {

        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
        bundle.putParcelable(LOGISTICS_BEAN, logisticsServicesBean);
        Intent i = new Intent(LogisticsServicesActivity.this, LogisticsServicesQuoteActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, 8998);

    }


    /**
     * Uses request code 8994 and sends the two transport way strings prepared by
     * initTransportWays.
     */
    private void toTranstportWaysItem1Activity() {
        Bundle bundle = new Bundle();
        bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
        bundle.putStringArray(LOGISTICS_TRANSWAYS, transportWaysStringArr);
        Intent i = new Intent(LogisticsServicesActivity.this, SupplierCategoryActivity.class);
        i.putExtras(bundle);

        startActivityForResult(i, 8994);

    }
    /**
     * Uses request code 8993 and sends the port names with flag "startPort".
     */
    private void toPortItem2Activity() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(LOGISTICS_TRANS, transportWaysStringArr);
        bundle.putString("flag", "startPort");
        Intent i = new Intent(LogisticsServicesActivity.this, SortListActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, 8993);
    }


    /**
     * Uses request code 8992 with flag "endPort". The result is matched back to a port list index
     * through getPosSelected.
     */
    private void toPortItem3Activity() {
        Bundle bundle = new Bundle();
        bundle.putStringArray(LOGISTICS_TRANS, transportWaysStringArr);
        bundle.putString("flag", "endPort");
        Intent i = new Intent(LogisticsServicesActivity.this, SortListActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, 8992);
    }

    /**
     * Linear search for the first exact match, returning -1 when there is none. For example, {"Sea
     * Transport","Air Transport"} with "Air Transport" gives 1.
     */
    public int getPosSelected(String[] transportWaysStringArr,String id){

        for(int i = 0;i < transportWaysStringArr.length; i++ ){
            if(transportWaysStringArr[i].equals(id)){
                return i;
            }
        }
        return -1;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies results only when the result code is 9992. Codes 8998, 8994, 8993 and 8992
        // identify the quote, transport way, start port and destination pickers. A missing
        // "resultKey" string returns early and skips the valid-state update at the end.
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 9992) {
            if(requestCode == 8998){
                Bundle bundle = data.getExtras();

                SecondShippingRouteListBean secondShippingRouteListBean = bundle.getParcelable("resultKey");
                if(secondShippingRouteListBean != null)
                    resultItem4View(secondShippingRouteListBean);
                else
                    displayToast(R.string.order_submit_toast_again);
            }else if(requestCode == 8994) {
                Bundle bundle = data.getExtras();


                String s = bundle.getString("resultKey");
                if(s==null)
                    return;
                pre_ways = ways;
                ways = s;
                if(!pre_ways.equals("") && !pre_ways.equals(ways)){
                    initBean();
                }
                item1 = true;
                tx_choose1.setText(s);
                logisticsServicesBean.setTransportWay(s);

            }else if(requestCode == 8993) {
                Bundle bundle = data.getExtras();
                String s = bundle.getString("resultKey");
                if(s==null)
                    return;

                pre_startPort = startPort_way;
                startPort_way = s;
                if(!pre_startPort.equals("") && !pre_startPort.equals(startPort_way)){
                    firstItem4View();
                }
                tx_choose2.setText(s);
                logisticsServicesBean.setStartPort(s);
            }else if(requestCode == 8992) {
                Bundle bundle = data.getExtras();
                String s = bundle.getString("resultKey");
                if(s==null)
                    return;
                // pos is found in the array sent to the destination picker and then used as an
                // index into the stored port list for the current way. It is valid because
                // filterSeaData and filterAirData build that array from the list in order.
                int pos = getPosSelected(transportWaysStringArr,s);
                pre_endPort = endPort_way;
                endPort_way = s;

                if(!pre_endPort.equals("") && !pre_endPort.equals(endPort_way)){
                    firstItem4View();
                }
                tx_choose3.setText(s);
                item3 = true;
                logisticsServicesBean.setDestinationPort(s);
                if(ways.equals("Sea Transport")){
                    logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(pos).getId());
                }else if(ways.equals("Air Transport")){
                    logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(pos).getId());
                }

            }
        }
        // Recomputed after every result, including results whose code is not 9992.
        if(item3 && item1)
        {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
            logisticsServicesBean.setIsValid("1");
        }else {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg_gray);
            logisticsServicesBean.setIsValid("0");
        }
    }
}
