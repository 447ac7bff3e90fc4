/*
 * An Android screen where the user picks a transport way, a departure port and a destination port
 * from three dropdown tabs of an ExpandTabView, then taps one quoted route in a list. Each tab
 * selection writes into the shared LogisticsServicesBean, resolves port ids from the port list the
 * presenter last delivered, and calls obtainData, which asks the presenter for a sea, air or land
 * quote; the results come back through setListAdapter. Port lists are fetched when a port tab is
 * clicked, and setSeaportData or setAirportData then rebuilds the dropdown chosen by
 * currentPostion. A tapped quote is turned into a SecondShippingRouteListBean, its id is saved to
 * preferences, and toBootModeActivityResult puts it into the result. With the
 * "PickupSelfSendActivity" flag, only the transport-way tab exists and a third, land option is
 * offered.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AirRouteListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.HighRouteListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.sortlistview.ExpandTabView;
import com.garterex.toafrica.sortlistview.ViewLeft;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 物流服务报价界面
 */
public class LogisticsServicesQuoteActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, UnitSelectionDialog.OnOptionSelectedListener, ExpandTabView.OnButtonClickListener, ILogisticsServicesView {
    private ImageView iv_title_back;
    private TextView tv_title_name,cb_title_right;
    TextView tx_transWay,startPort,endPort;
    private ViewLeft viewLeft;
    private ViewLeft viewMiddle;
    private ViewLeft viewRight;
    private SeaPortBean seaportBean;
    private AirportBean airportBean;
    private UnitSelectionDialog unitDialog_1,unitDialog_2,unitDialog_3;
    /**
     * Tab last clicked: 1 for transport way, 2 for departure, 3 for destination, set in
     * onClick(int). The port callbacks and setSeaPortId/setAirPortId read it to decide which side
     * a result belongs to. It starts at 0, so port data that arrives before any tab click is
     * stored but fills no dropdown.
     */
    private int currentPostion;
    List<String>transportWays=new ArrayList<>();
    String []transportWaysArr;
    /**
     * Transport way currently in effect. A tab pick equal to it changes nothing, it selects which
     * port list setPriceBean searches, and it is copied into every chosen route.
     */
    private    String pre_ways;
    ListView listView;
    LayoutInflater layoutInflater;
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        // Called by the presenter with the quote results for the current selection.
        listView.setAdapter(baseAdapter);
    }

    SecondShippingRouteListBean secondShippingRouteListBean;
    RelativeLayout rl_1,rl_2,rl_3;
    @Override
    public void setSeaportData(SeaPortBean seaportBean) {
        this.seaportBean=seaportBean;
        // filterSeaData gives null rather than an empty array when there are no ports, and that
        // null is passed on as it is.
        String [] seaDatas=filterSeaData(seaportBean);
          if(currentPostion==2)
            this.initStartPort(seaDatas);
        else  if(currentPostion==3)
            this.initDestinationPort(seaDatas);
    }
    @Override
    public void setAirportData(AirportBean airportBean) {
        this.airportBean=airportBean;

        String [] airDatas=filterAirData(airportBean);
        if(currentPostion==2)
            this.initStartPort(airDatas);
        else  if(currentPostion==3)
            this.initDestinationPort(airDatas);

    }

    /**
     * Maps each airport to its English name in list order, so dropdown entry i is port i; for
     * example, 3 ports give a 3-element array. It returns null when the bean is null or has no
     * ports.
     */
    private String[] filterAirData(AirportBean airportBean){
        if(airportBean==null||airportBean.getPortList().size()<=0)
            return null;
        String airDatas[]=new String[airportBean.getPortList().size()];
        for (int i=0;i<airportBean.getPortList().size();i++){
            airDatas[i]=airportBean.getPortList().get(i).getAirportNameEn();
        }
        return airDatas;
    }

    private String[] filterSeaData(SeaPortBean seaportBean){
        if(seaportBean==null||seaportBean.getPortList().size()<=0)
            return null;
        String []seaDatas=new String[seaportBean.getPortList().size()];
        for (int i=0;i<seaportBean.getPortList().size();i++){
            seaDatas[i]=seaportBean.getPortList().get(i).getPortNameEn();
        }
        return seaDatas;
    }
    /**
     * Builds a fresh departure dropdown from the names and reattaches the listener, because a new
     * ViewLeft has none. It then swaps the dropdown into slot 1 of mViewArray and opens it. set
     * requires slot 1 to exist, and initTop adds it only outside the PickupSelfSendActivity mode.
     */
    private void initStartPort(String mItems[]) {
        viewMiddle = new ViewLeft(this, 1, mItems);
        initListenerItemMiddle();//（中间）
        mViewArray.set(1, viewMiddle);
        expandTabView.setViewItem(mViewArray, 1);
        expandTabView.startAnimation();
    }

    private void initListenerItemMiddle() {
        viewMiddle.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // The title is set before setPriceBean because the id lookup reads the chosen port
                // back from tab title 1.
                expandTabView.setTitle(showText,1);
                logisticsServicesBean.setStartPort(showText);
                setPriceBean();
             obtainData();
                onRefresh(viewMiddle, showText);
            }
        });
    }
    /**
     * Only the two exact labels "Sea Transport" and "Air Transport" resolve port ids. Any other
     * way, such as the land option, leaves the ids as they are.
     */
    private void setPriceBean(){
        if(pre_ways.equals("Sea Transport")){
            setSeaPortId();
        }else if(pre_ways.equals("Air Transport")){
            setAirPortId();
        }
    }
    /**
     * Matches the selected tab title against each port's English port name, the label the
     * dropdown was filled with; a port only resolves when the two strings are equal. When
     * several ports match, the last one in the list wins.
     */
    public void setSeaPortId(){
        for (int i=0;i<seaportBean.getPortList().size();i++){
            // Position 2 fills the departure id plus its city id, which obtainData passes on.
            // Position 3 fills only the destination id.
            if(currentPostion==2)
            {
                if(seaportBean.getPortList().get(i).getPortNameEn().equals(expandTabView.getTitle(1))){
                    logisticsServicesBean.setDeparturePortId(seaportBean.getPortList().get(i).getId());
                    logisticsServicesBean.setDepCityId(seaportBean.getPortList().get(i).getCityId());
                    logisticsServicesBean.setTransportWay(pre_ways);
                }
            }
            if(currentPostion==3)
            {
                if(seaportBean.getPortList().get(i).getPortNameEn().equals(expandTabView.getTitle(2))){
                    logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(i).getId());
                    logisticsServicesBean.setTransportWay(pre_ways);
                }
            }
        }
    }
    /**
     * Both sides compare against the airport name, which is the label shown in the list.
     */
    public  void setAirPortId(){
        // Same lookup as the sea version, but against the airport list loaded by setAirportData.
        for (int i=0;i<airportBean.getPortList().size();i++){
            if(currentPostion==2)
            {
                if(airportBean.getPortList().get(i).getAirportNameEn().equals(expandTabView.getTitle(1))){
                    logisticsServicesBean.setDeparturePortId(airportBean.getPortList().get(i).getId());
                    logisticsServicesBean.setDepCityId(airportBean.getPortList().get(i).getCityId());
                    logisticsServicesBean.setTransportWay(pre_ways);
                }
            }
            if(currentPostion==3)
            {
                if(airportBean.getPortList().get(i).getAirportNameEn().equals(expandTabView.getTitle(2))){
                    logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(i).getId());
                    logisticsServicesBean.setTransportWay(pre_ways);
                }
            }
        }
    }
    /**
     * Read from the "logistics_send" extra. initInfo turns null into "", so the later equals calls
     * on it need no null check. The value "PickupSelfSendActivity" switches the screen to its
     * single-tab mode.
     */
    private String pickupSelfSendActivityFlag = null;

    /**
     * Mirrors initStartPort for the destination dropdown in slot 2.
     */
    void initDestinationPort( String mItems2[]){

        viewRight = new ViewLeft(this, 2,  mItems2);
        initListenerItemRight();
        mViewArray.set(2, viewRight);
        expandTabView.setViewItem(mViewArray, 2);
        expandTabView.startAnimation();
    }

    private void initListenerItemRight() {
        viewRight.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // Title 2 is set first because setSeaPortId/setAirPortId match the destination
                // port against it.
                expandTabView.setTitle( showText,2);
                logisticsServicesBean.setDestinationPort(showText);
                setPriceBean();
                obtainData();
                onRefresh(viewRight, showText);
            }
        });
    }

    /**
     * Needs the three ViewLeft instances that initTop creates just before calling it.
     */
    private void initListener(){
        initListenerItemleft();
        initListenerItemMiddle();
        initListenerItemRight();
    }


    @Override
    public void onOk(UnitSelectionDialog dialog, String weightUnit, int weightQuantiy) {
        if (dialog == unitDialog_1) {

        } else if (dialog == unitDialog_2) {

        }
    }
    private void initListenerItemleft() {
        // In normal mode, a new transport way resets the port titles to placeholders and clears
        // every port and city id, since ports of the old way no longer apply. In
        // PickupSelfSendActivity mode there are no port tabs, so only the way changes. Picking the
        // way already in pre_ways just closes the dropdown.
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                if(!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")&&!showText.equals(pre_ways)){
                    expandTabView.setTitle(showText,0);
                    expandTabView.setTitle("startPort", 1);
                    expandTabView.setTitle("destinationPort", 2);
                    logisticsServicesBean.setDestinationPortId(null);
                    logisticsServicesBean.setDeparturePortId(null);
                    logisticsServicesBean.setDepCityId(null);
                    logisticsServicesBean.setTransportWay(showText);
                    pre_ways=showText;
                    obtainData();
                }else if(pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")&&!showText.equals(pre_ways)){
                    expandTabView.setTitle(showText,0);
                    pre_ways=showText;
                    logisticsServicesBean.setTransportWay(showText);
                    obtainData();
                }
                onRefresh(viewLeft, showText);
            }
        });
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        // This reuses the launching intent, so its original extras travel back too. The route is
        // null if nothing was tapped.
        Intent mIntent = getIntent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("resultKey", secondShippingRouteListBean);
        mIntent.putExtras(mBundle);
        setResult(9992, mIntent);

    }
    @Override
    protected void initInfo() {
        Bundle mBundle =getIntent().getExtras();
        bootModeActivity =mBundle.getString("BootModeActivityKey");
        logisticsServicesBean=mBundle.getParcelable("logistics_bean");
        pickupSelfSendActivityFlag = mBundle.getString("logistics_send");
        if(pickupSelfSendActivityFlag==null)
            pickupSelfSendActivityFlag="";

    }
    /**
     * PickupSelfSendActivity mode offers three ways, the third being the land option that
     * obtainData sends to obtainLandPriceQuote. Otherwise only sea and air are offered.
     */
    private void initTransportWays(){
        String []single={"Sea Transport","Air Transport"};
        String []multi={"Sea Transport","Air Transport","陆运"};
        if(pickupSelfSendActivityFlag.equals("PickupSelfSendActivity"))
        {
            transportWaysArr=multi;
            transportWays= Arrays.asList(multi);
        }else {
            transportWaysArr=single;
            transportWays= Arrays.asList(single);
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }
    @Override
    protected void initView() {
        setContentView(R.layout.logistics_services_quote);
        layoutInflater = LayoutInflater.from(this);
        initSharedPreferences();
        initTitleView();
        this.initTop();
        listView=(ListView) this.findViewById(R.id.quote_listview);
        listView.setOnItemClickListener(this);
    }
    /**
     * Each tap overwrites the single "LOGISTIC_ITEM_1" entry, and commit writes it synchronously.
     */
    public void saveId(String mId){
        edit.putString("LOGISTIC_ITEM_1",mId);
        edit.commit();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.quote_listview:
                MyBaseAdapter myBaseAdapter = (MyBaseAdapter) parent.getAdapter();
                if (myBaseAdapter.getItem(position) instanceof SecondShippingRouteListBean) {
                    secondShippingRouteListBean = (SecondShippingRouteListBean) myBaseAdapter.getItem(position);
                    secondShippingRouteListBean.setTransWay(pre_ways);
                    saveId(secondShippingRouteListBean.getId());
                }else if(myBaseAdapter.getItem(position) instanceof AirRouteListBean){
                    AirRouteListBean airItem=(AirRouteListBean) myBaseAdapter.getItem(position);
                    // Port ids and the destination city id come from the nested airport objects,
                    // and the company name comes from the airline.
                    secondShippingRouteListBean=new SecondShippingRouteListBean();
                    secondShippingRouteListBean.setIsDoorService(airItem.getIsDoorService());
                    secondShippingRouteListBean.setTransWay(pre_ways);
                    secondShippingRouteListBean.setShippingCompanyNameEn(airItem.getAirlineCompany().getCompanyNameEn());
                    secondShippingRouteListBean.setDeparturePortNameEn(airItem.getDepartureAirport().getAirportNameEn());
                    secondShippingRouteListBean.setDestinationPortNameEn(airItem.getDestinationAirport().getAirportNameEn());
                    secondShippingRouteListBean.setDestCityId(airItem.getDestinationAirport().getCityId());
                    secondShippingRouteListBean.setDeparturePortId(airItem.getDepartureAirport().getId());
                    secondShippingRouteListBean.setDestinationPortId(airItem.getDestinationAirport().getId());
                    secondShippingRouteListBean.setPickupPlaceIds(airItem.getPickupPlaceIds());
                    secondShippingRouteListBean.setProviderCompanyName(airItem.getProviderCompanyName());
                    secondShippingRouteListBean.setId(airItem.getId());
                    saveId(airItem.getId());
                }else if(myBaseAdapter.getItem(position) instanceof HighRouteListBean){
                    // Land routes have no ports, so city names fill the port-name fields and no
                    // port ids are set.
                    HighRouteListBean highItem=(HighRouteListBean) myBaseAdapter.getItem(position);
                    secondShippingRouteListBean=new SecondShippingRouteListBean();
                    secondShippingRouteListBean.setTransWay(pre_ways);
                    secondShippingRouteListBean.setIsDoorService(highItem.getIsDoorService());
                    secondShippingRouteListBean.setIsDoorService(highItem.getIsDoorService());
                    secondShippingRouteListBean.setFreightDetail(highItem.getFreightDetail());
                    secondShippingRouteListBean.setDeparturePortNameEn(highItem.getDepartureCityName());
                    secondShippingRouteListBean.setDestinationPortNameEn(highItem.getDestinationCityName());
                    secondShippingRouteListBean.setProviderCompanyName(highItem.getProviderCompanyName());
                    secondShippingRouteListBean.setId(highItem.getId());
                    saveId(highItem.getId());
                }
                titleBack();
                break;
        }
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


    private ExpandTabView expandTabView;


    /**
     * Tab views in tab order, so the index equals the tab position used by getPositon and
     * setViewItem. It holds three views normally and one in PickupSelfSendActivity mode.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    LogisticsServicesBean logisticsServicesBean;

    /**
     * 根据选择的View获取ExpandTabView选中的位置
     *
     * @param view
     * @return
     */
    private int getPositon(View view) {
        // Compares by reference, so a rebuilt dropdown is found only after it has replaced the old
        // one in mViewArray. This is why initStartPort/initDestinationPort call set before the
        // listener can fire.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 搜索条件选择栏收缩动画
     *
     * @param view
     * @param title
     */
    private void onRefresh(View view, String title) {
        // Closes the dropdown first. The title is then rewritten only if it differs, and an
        // unknown view (-1) is skipped.
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(title)) {
            expandTabView.setTitle(title, position);
        }

    }
    /**
     * Each flag turns true on the first click of tab 2 or 3 and is never reset. After that, a
     * click while the popup is showing only toggles the animation instead of fetching the port
     * list again.
     */
    private boolean item2=false,item3=false;
    private    void  initTop(){
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        expandTabView.setOnButtonClickListener(this);
        viewLeft = new ViewLeft(this,0);
        viewMiddle = new ViewLeft(this,1);

        viewRight = new ViewLeft(this,2);
        mViewArray.add(viewLeft);

        if(!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")){
            mViewArray.add(viewMiddle);
            mViewArray.add(viewRight);
        }
        expandTabView.setValue(mViewArray);// 为顶部赋值
        expandTabView.setTitle(viewLeft.getShowText(), 0);
        if(!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            expandTabView.setTitle(viewMiddle.getShowText(), 1);
            expandTabView.setTitle(viewRight.getShowText(), 2);
        }
        initListener();
        // An empty flag means normal mode: the way and port titles are restored from the passed-in
        // bean. In flag mode, sea transport is forced and the bean must not be null.
        if(logisticsServicesBean!=null&&pickupSelfSendActivityFlag.equals("")){
            pre_ways=logisticsServicesBean.getTransportWay();
            expandTabView.setTitle(logisticsServicesBean.getTransportWay(),0);
            expandTabView.setTitle(logisticsServicesBean.getStartPort(),1);
            expandTabView.setTitle(logisticsServicesBean.getDestinationPort(),2);
        }else if(pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")){
            expandTabView.setTitle("Sea Transport",0);
            logisticsServicesBean.setTransportWay("Sea Transport");
            pre_ways="Sea Transport";
            internationWays=logisticsServicesBean.getTransportWay();
        }
    }

    /**
     * Set only in PickupSelfSendActivity mode, and there always "Sea Transport". obtainData reads
     * it only when destDeliver is "0", which is the same mode.
     */
    private String internationWays;

    private void obtainData(){
    // destDeliver is "0" in PickupSelfSendActivity mode and "1" otherwise.
    String destDeliver=pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")?"0":"1";
      // A null transport way falls to the sea branch. A way that is neither sea, air nor land
      // sends no request.
      if(logisticsServicesBean.getTransportWay()!=null&&!logisticsServicesBean.getTransportWay().equals("Sea Transport")){
          if(logisticsServicesBean.getTransportWay()!=null&&logisticsServicesBean.getTransportWay().equals("Air Transport")){
              // Normal air example: the call gets (destinationPortId, departurePortId, null, null,
              // depCityId, "1"). In flag mode the first argument is null and the second is the
              // destination id, but only while the way still equals internationWays; otherwise it
              // is null too.
              presenter.obtainAirPriceQuote(destDeliver.equals("0")?null:logisticsServicesBean.getDestinationPortId(),destDeliver.equals("0")?(internationWays.equals(logisticsServicesBean.getTransportWay())?logisticsServicesBean.getDestinationPortId():null):logisticsServicesBean.getDeparturePortId(),null,null,logisticsServicesBean.getDepCityId(),destDeliver);
          }else  if(logisticsServicesBean.getTransportWay()!=null&&logisticsServicesBean.getTransportWay().equals("陆运")){
              presenter.obtainLandPriceQuote(null,logisticsServicesBean.getDepCityId(),null,null,destDeliver);
          }
      }else{
          presenter.obtainSeaPriceQuote(destDeliver.equals("0")?null:logisticsServicesBean.getDestinationPortId(),destDeliver.equals("0")?(internationWays.equals(logisticsServicesBean.getTransportWay())?logisticsServicesBean.getDestinationPortId():null):logisticsServicesBean.getDeparturePortId(),null,null,logisticsServicesBean.getDepCityId(),destDeliver);
      }
    }
    @Override
    protected void initData() {
        // The presenter must exist before obtainData, which here requests a first quote for the
        // state that initTop restored.
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
        obtainData();
    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    public void onClick(int position) {
        // The transport-way dropdown is rebuilt from initTransportWays on every click. Its
        // listener is reattached because the ViewLeft is new.
        if(position==0){
            currentPostion=1;
            initTransportWays();
            viewLeft = new ViewLeft(this,0,transportWaysArr);
            initListenerItemleft();
            mViewArray.set(0, viewLeft);
            expandTabView.setViewItem(mViewArray, 0);
            expandTabView.startAnimation();
        }else if(position==1){
            currentPostion=2;
            // If this tab's popup is already showing, it is only toggled. Otherwise the port list
            // for pre_ways is requested, and it comes back through setSeaportData/setAirportData,
            // which use the currentPostion set above.
            if(expandTabView.popupWindow!=null&&expandTabView.popupWindow.isShowing()&&item2){
                expandTabView.startAnimation();
            }else {
                item2=true;
                presenter.obtainPortInfo(pre_ways);
            }
        }else  if(position==2){
            currentPostion=3;

            if(expandTabView.popupWindow!=null&&expandTabView.popupWindow.isShowing()&&item3){
                expandTabView.startAnimation();
            }else {
                item3=true;
                presenter.obtainPortInfo(pre_ways);
            }
        }
    }
}
