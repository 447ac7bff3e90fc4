/*
 * Drives the pay-now screen for a single order. It reads the order id from the launching intent
 * and asks PaymentInfoPresenter for the order's payment data. The user then picks a payment type,
 * a facilitator and an agency, each in a SortListActivity opened for a result, and each pick sends
 * a new presenter request. Results return through obtainDataResult or obtainDataItem3Result and
 * redraw the detail list, amount and labels. State shared across these steps is held in fields:
 * payWay, currentPos, flag, the two PaymentBean snapshots and the chosen ids. Submitting builds a
 * PayPostBean and posts it, and a success is reported to the caller through the "fresh" result
 * extra.
 */
package com.garterex.toafrica.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.fragment.BuyDemandPostHomeFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.HuzAlertDialog;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.PaymentInfoPresenter;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.view.IPaymentInfoView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaymentInfoActivity extends BaseFragmentActivityWithTakePhoto<PaymentInfoPresenter> implements View.OnClickListener,IPaymentInfoView {
    /**
     * Extra key under which the three picker screens receive the array of choices to show.
     */
    public static final String LOGISTICS_PAYMENT="logistics_payment";
    /**
     * The log tag is the simple name of BuyDemandPostHomeFragment, so this screen's log lines
     * appear under that tag.
     */
    private static final String TAG = BuyDemandPostHomeFragment.class.getSimpleName();
    /**
     * Rows of the detail list; each set*Money method clears and refills it before setting a new
     * adapter.
     */
    private List<String> qtyList=new ArrayList<String>();
    private  MyBaseAdapter adapter;
    private MyListView rangeListView;
    private PhotoPickHolderViewForActivity photoPickView;
    private FrameLayout fl_photoPickContainer;
    private TextView tv_title_name,cb_title_right,facilitator,payment;
    private ImageView iv_title_back;
    private String orderId;
    /**
     * Payment type code: "0" online, "1" bank transfer, "2" cash (see getPayType). The default "1"
     * means the first load is shown as a bank transfer.
     */
    private String payWay="1";
    /**
     * Selected collecting-quote id for types 0 and 1. For type 2, getId stores the chosen place id
     * here.
     */
    private  String id;
    private String providerUserId;
    private RelativeLayout payment_rl,facilitator_rl,agency_rl;
    private MyGridView gv_images;
    private PaymentBean paymentBean,paymentBean_back;
    private LinearLayout pay_amount_id;
    private EditText pay_amount_id_edit;
    private TextView  agency,amount;
    /**
     * For cash payments, the quote and place chosen in getId or taken from the loaded data;
     * postInfo sends both when payWay is "2".
     */
    private String collectingQuoteId;
    private String collectingPlaceId;
    private PayPostBean payPostBean;
    private Button ok_btn;
    /**
     * Set in onClick before a picker opens, and read when data returns: 2 routes the result into
     * paymentBean_back, and 1 and 3 change which labels and ids the set*Money methods overwrite.
     */
    private int currentPos=1;//current page: the first page
    private String money="0";
    /**
     * Sent back to the caller as the "fresh" extra; it becomes true only after a post answered
     * with code 1.
     */
    private Boolean canFresh=false;
    private  Boolean BankPage=true;
    /**
     * True when the latest obtainDataResult arrived while currentPos was 2, so the agency picker
     * and getId read paymentBean_back instead of paymentBean.
     */
    private  Boolean flag=false;

    @Override
    protected void initInfo() {
        // Bundle.getInt gives 0 when "id" is absent, so orderId is then "0".
        Bundle bundle = getIntent().getExtras();
        orderId=""+bundle.getInt("id");
        bootModeActivity=bundle.getString("BootModeActivityKey");
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        // Lets the caller know whether a payment was posted; the result code 8987 identifies this
        // screen's reply.
        intent.putExtra("fresh",canFresh);
        setResult(8987, intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.payment_info_layout);
        fl_photoPickContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container2);
        rangeListView=findViewById(R.id.lv_qty);
        payment= findViewById(R.id.payment);
        facilitator= findViewById(R.id.facilitator);
        gv_images = (MyGridView) findViewById(R.id.gv_demand_post_images);
        agency= findViewById(R.id.agency);
        amount = findViewById(R.id.amount);
        payment_rl=findViewById(R.id.payment_rl);
        facilitator_rl=findViewById(R.id.facilitator_rl);
        agency_rl=findViewById(R.id.agency_rl);
        ok_btn=findViewById(R.id.btn_select_logic);
        pay_amount_id=findViewById(R.id.pay_amount_id);
        // Tapping the read-only amount row swaps it for the editable field (see the pay_amount_id
        // case in onClick).
        pay_amount_id.setOnClickListener(this);
        pay_amount_id_edit=findViewById(R.id.pay_amount_id_edit);
        ok_btn.setOnClickListener(this);
        payment_rl.setOnClickListener(this);
        facilitator_rl.setOnClickListener(this);
        agency_rl.setOnClickListener(this);
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name =findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        // The right title action is hidden but still takes up its space.
        cb_title_right.setVisibility(View.INVISIBLE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Pay Now");
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initData() {
        // The photo picker holds the proof images that postInfo attaches; setBankMoney shows its
        // container and the other types hide it.
        photoPickView =new PhotoPickHolderViewForActivity(this,this);
        fl_photoPickContainer.addView(photoPickView.getContentView());
        presenter = new PaymentInfoPresenter(this,layoutInflater);
        // Initial load for the order; the reply is drawn by obtainDataResult with currentPos 1 and
        // payWay "1".
        obtainData();
    }

    /**
     * The adapter hooks of IPaymentInfoView do nothing here; the detail list is built in the
     * set*Money methods instead.
     */
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void initGridView(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }


    @Override
    public void loginResult(Object resultBean) {

    }


    private void obtainData(){
        presenter.obtainData(orderId);
    }

    private void obtainDataSelectPaymentType(){
        // Requests data for the newly chosen payment type; payWay must already be a numeric code
        // or parseInt throws.
        presenter.obtainDataSelect(orderId,Integer.parseInt(payWay),money);
    }


    /**
     * Copies the visible amount into money: the server's unpaid amount while the read-only row
     * shows, otherwise the user's typed value, and "0" if the shown text is blank. Example: the
     * row shows "120.50" and money becomes "120.50"; after the row is tapped and "50" typed, money
     * becomes "50". If neither view is visible, money keeps its last value.
     */
    public  void getSumPayMoney(){
        if(pay_amount_id.getVisibility()==View.VISIBLE){
            if(amount.getText()!=null&&!amount.getText().toString().trim().equals("")){
                money=amount.getText().toString();
            }else {
                money="0";
            }
        }else if(pay_amount_id_edit.getVisibility()==View.VISIBLE){
            if(pay_amount_id_edit.getText()!=null&&!pay_amount_id_edit.getText().toString().trim().equals("")){
                money=pay_amount_id_edit.getText().toString();
            }else {
                money="0";
            }
        }
    }

    private void obtainDataSelectServicer(){
        presenter.obtainDataSelectServicer(orderId,Integer.parseInt(payWay),providerUserId,money);
    }

    /**
     * Types 0 and 1 look data up by collecting quote, type 2 by collecting place; id comes from
     * getId after an agency is picked.
     */
    private void obtainDataCollectingQuote(){
        if(payWay.equals("0")||payWay.equals("1")){
            presenter.obtainDataCollectingQuote(orderId,id,money);
        }else if(payWay.equals("2")) {
            presenter.obtainDataCollectingPlace(orderId,id,money);
        }
    }
    /**
     * Same id pairing as postInfo: a quote id with no place for types 0 and 1, and the stored
     * quote and place ids for type 2.
     */
    private void obtainDataPaying(){
        if(payWay.equals("0")||payWay.equals("1")){
            presenter.obtainDataCollectingPlace3(orderId,id,null,Integer.parseInt(payWay),money);
        }else if(payWay.equals("2")) {
            presenter.obtainDataCollectingPlace3(orderId,collectingQuoteId,collectingPlaceId,Integer.parseInt(payWay),money);
        }
    }

    @Override
    public void onClick(final View v) {
        switch(v.getId()){
            case R.id.btn_select_logic:
                // Each handler refreshes money first so that later presenter requests carry the
                // current amount.
                getSumPayMoney();
                // An empty amount shows a prompt and the post is not made.
                if(money!=null&&money.trim().equals("")){
                    displayToast("input number");
                    return;
                }
                if(Double.parseDouble(money)<0){
                    displayToast("invalid number");
                    return;
                }
                postInfo();
                break;
            case R.id.payment_rl:
                getSumPayMoney();
                // currentPos is set after the launch because it is only read once the picker's
                // result comes back.
                toPaymentItem1Activity();
                currentPos=1;
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.facilitator_rl:
                getSumPayMoney();
                // filterList reads paymentBean, so the facilitator picker opens only after the
                // first load has arrived.
                if(paymentBean!=null){
                    toPaymentItem2Activity(filterList());
                    currentPos=2;
                }
                break;
            case R.id.agency_rl:
                getSumPayMoney();
                if(paymentBean!=null||paymentBean_back!=null){
                    currentPos=3;
                    // Agency choices are quote titles for online and bank, and place names for
                    // cash; flag picks the snapshot loaded after a facilitator change.
                    if(payWay.equals("0")||payWay.equals("1")){
                        if(flag){
                            toPaymentItem3Activity(filterUserCollecting(paymentBean_back));
                        }else {
                            toPaymentItem3Activity(filterUserCollecting(paymentBean));
                        }
                    }else if(payWay.equals("2")) {
                        if(flag){
                            toPaymentItem3Activity(filterUserPlace(paymentBean_back));
                        }else {
                            toPaymentItem3Activity(filterUserPlace(paymentBean));
                        }
                    }
                }
                break;
            case R.id.pay_amount_id:
                // Switches to manual entry, starting at "0"; from then on getSumPayMoney reads the
                // edit field.
                pay_amount_id_edit.setVisibility(View.VISIBLE);
                pay_amount_id_edit.setText("0");
                pay_amount_id.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Shown after a successful post; it cannot be dismissed except by "Yes", which closes the
     * screen through titleBack.
     */
    public void createDialog(){
        // set alert information
        HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
        builder.setTitle("Successful operation").setMessage("Please wait for financial service provider to confirm").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        titleBack();
                    }
                });
        builder.create().show();
    }

    private void postInfo(){
        // Types 0 and 1 post the selected quote id with no place; type 2 posts the quote and place
        // ids chosen for cash. Any other payWay leaves payPostBean at its previous value.
        if(payWay.equals("0")||payWay.equals("1")){
            payPostBean=new PayPostBean();
            payPostBean.setOrderId(orderId);
            payPostBean.setCollectingQuoteId(id);
            payPostBean.setCollectingPlaceId(null);
            payPostBean.setPaymentType(Integer.parseInt(payWay));
            payPostBean.setMoney(money);
            payPostBean.setImagesData(photoPickView.getImagesList());
        }else if(payWay.equals("2")){
            payPostBean=new PayPostBean();
            payPostBean.setOrderId(orderId);
            payPostBean.setCollectingQuoteId(collectingQuoteId);
            payPostBean.setCollectingPlaceId(collectingPlaceId);
            payPostBean.setPaymentType(Integer.parseInt(payWay));
            payPostBean.setImagesData(photoPickView.getImagesList());
            payPostBean.setMoney(money);
        }
        ((PaymentInfoPresenter)presenter).postDataNew(payPostBean,new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean t) {
                super.onUISuccess(t);
                // Code 1 counts as success; any other code shows the failure toast and resets
                // canFresh so the caller is not told to refresh.
                if(t.getCode()==1){
                    Log.d(TAG,"success message : "+t.getMessage());
                    canFresh=true;
                    createDialog();
                }else{
                    canFresh=false;
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
                }

                //清除下载文件
                // clear download save files
                ThreadManager.getShortPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        clearDownloadSaveFile();
                    }
                });

            }


            @Override
            public void onUIFailure(String message, IOException e) {
                super.onUIFailure(message, e);
                UIUtils.makeToast("Failed to post new buylead.");
            }


            @Override
            public void onUIProgressUploadUpdate(long bytesRead, long contentLength, boolean done) {
                super.onUIProgressUploadUpdate(bytesRead, contentLength, done);
                Log.d(TAG,done+" ====> "+bytesRead+" / "+contentLength);
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The progress dialog covers the whole upload, from before the request until
                // onPostExecute.
                presenter.showProgressDialog();
            }


            @Override
            public void onPostExecute() {
                super.onPostExecute();
                presenter.dismissProgressDialog();
            }
        });
    }

    private void toPaymentItem1Activity(){
        Bundle data = new Bundle();
        data.putString("BootModeActivityKey", "BootModeActivityValueResult");
        // These labels must match the strings that getPayType maps back to codes when the picker
        // returns.
        data.putStringArray(LOGISTICS_PAYMENT,new String[]{"Bank Transfer","Cash Payment","Online Payment"});
        data.putString("flag","payment");
        Intent intent = new Intent(this,SortListActivity.class);
        intent.putExtras(data);
        // Each picker uses its own request code: 8990 for type, 8989 for facilitator, 8988 for
        // agency. onActivityResult routes on these codes.
        startActivityForResult(intent,8990);
    }

    /**
     * Builds the facilitator choices from provider company names. When both getCollectingQuotes
     * and getCollectingQuoteList are present, the second array replaces the first. Entries with a
     * null name stay null, and if both lists are null the result is null.
     */
    public  String[] filterList(){
        String[] strings=null;
        if(paymentBean.getCollectingQuotes()!=null){
            strings=new String[paymentBean.getCollectingQuotes().size()];
            for(int i=0;i<paymentBean.getCollectingQuotes().size();i++){
                if(paymentBean.getCollectingQuotes().get(i).getProviderCompanyName()!=null){
                    strings[i]=paymentBean.getCollectingQuotes().get(i).getProviderCompanyName();
                }
            }
        }

        if(paymentBean.getCollectingQuoteList()!=null){
            strings=new String[paymentBean.getCollectingQuoteList().size()];
            for(int i=0;i<paymentBean.getCollectingQuoteList().size();i++){
                if(paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName()!=null){
                    strings[i]=paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName();
                }
            }
        }
        return strings;
    }

    private void toPaymentItem2Activity(String[] strings){
        Bundle data = new Bundle();
        data.putString("BootModeActivityKey", "BootModeActivityValueResult");
        data.putStringArray(LOGISTICS_PAYMENT,strings);
        data.putString("flag","facilitator");
        Intent intent = new Intent(this,SortListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent,8989);
    }

    private void toPaymentItem3Activity(String[] strings){
        Bundle data = new Bundle();
        data.putString("BootModeActivityKey", "BootModeActivityValueResult");
        data.putStringArray(LOGISTICS_PAYMENT,strings);
        data.putString("flag","agency");
        Intent intent = new Intent(this,SortListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent,8988);
    }

    /**
     * The branch depends on the field flag, not on the argument. Without flag it lists
     * getUserCollectingQuote titles; with flag it lists getCollectingQuotes titles. getId uses the
     * same pairing to map a picked title back to an id.
     */
    public  String[] filterUserCollecting(PaymentBean paymentBean){
        String[] strings=null;
        if(!flag){
            if(paymentBean.getUserCollectingQuote()!=null){
                strings=new String[paymentBean.getUserCollectingQuote().size()];
                for(int i=0;i<paymentBean.getUserCollectingQuote().size();i++){
                    if(paymentBean.getUserCollectingQuote().get(i).getTitle()!=null){
                        strings[i]=paymentBean.getUserCollectingQuote().get(i).getTitle();
                    }
                }
            }
        } else {
            if(paymentBean.getCollectingQuotes()!=null){
                strings=new String[paymentBean.getCollectingQuotes().size()];
                for(int i=0;i<paymentBean.getCollectingQuotes().size();i++){
                    if(paymentBean.getCollectingQuotes().get(i).getTitle()!=null){
                        strings[i]=paymentBean.getCollectingQuotes().get(i).getTitle();
                    }
                }
            }
        }
        return strings;
    }


    /**
     * Lists collecting-place names for cash payments; getId later matches the picked name against
     * the same list.
     */
    public  String[] filterUserPlace(PaymentBean paymentBean){
        String[] strings=null;
        if(paymentBean.getCollectingPlaces()!=null){
            strings=new String[paymentBean.getCollectingPlaces().size()];
            for(int i=0;i<paymentBean.getCollectingPlaces().size();i++){
                if(paymentBean.getCollectingPlaces().get(i).getName()!=null){
                    strings[i]=paymentBean.getCollectingPlaces().get(i).getName();
                }
            }
        }
        return strings;
    }


    /**
     * Inverse of getPaymentType: "Bank Transfer" maps to "1". Unknown labels give null.
     */
    public  String getPayType(String s){
        if(s.equals("Online Payment")){
            return "0";
        }else if(s.equals("Bank Transfer")){
            return "1";
        }else if(s.equals("Cash Payment")){
            return "2";
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Dispatch is on the result code first. RESULT_OK brings photo-picker (9001) and camera
        // (1002) results, and 9992 brings a choice from one of the three list pickers.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 9001:
                        ArrayList photos = data.getParcelableArrayListExtra("result_selected_photos");
                        Log.d(TAG,"photo selected : "+photos.toString());
                        photoPickView.updatePickPhoto(photos);
                        break;
                    case 1002:
                        // The camera writes to a path kept by the base activity; a null path
                        // counts as a failed capture.
                        String photoPath = getOutputImagePath();
                        if (photoPath != null) {
                            Log.d(TAG,"take photo successfully! photo path : "+photoPath);
                            photoPickView.updateTakenPhoto(photoPath);
                        } else {
                            Log.d(TAG,"take photo failed!");
                            displayToast("Fail to take photo!");
                        }
                        break;

                }
                break;
            case 9992:
                Bundle b = data.getExtras();
                String str = b.getString("resultKey");
                // Leaving the picker without a choice changes nothing.
                if (str == null) {
                    return;
                }
                if(requestCode==8990){
                    payment.setText(str);
                    // payWay must be updated before the request, which parses it as the new type.
                    payWay=getPayType(str);
                    obtainDataSelectPaymentType();
                }else if(requestCode==8989){
                    facilitator.setText(str);
                    providerUserId=getProvider(str);
                    obtainDataSelectServicer();
                }else if(requestCode==8988){
                    // getId also fills collectingQuoteId and collectingPlaceId for cash, and
                    // obtainDataCollectingQuote relies on them.
                    id=getId(str);
                    obtainDataCollectingQuote();
                }
                break;
        }
    }

    /**
     * Maps a picked label to its id, returning the first exact match. For types 0 and 1 it
     * compares quote titles; for type 2 it compares place names and also stores that place's quote
     * and place ids. It returns null when nothing matches.
     */
    public String getId(String s){
        if(payWay.equals("0")||payWay.equals("1")){
            if(flag){
                for(int i=0;i<paymentBean_back.getCollectingQuotes().size();i++){
                    if(paymentBean_back.getCollectingQuotes().get(i).getTitle().equals(s)){
                        return paymentBean_back.getCollectingQuotes().get(i).getId();
                    }

                }
            }else {
                for(int i=0;i<paymentBean.getUserCollectingQuote().size();i++){
                    if(paymentBean.getUserCollectingQuote().get(i).getTitle().equals(s)){
                        return paymentBean.getUserCollectingQuote().get(i).getId();
                    }
                }
            }
        }else if(payWay.equals("2")){
            if(flag){
                for(int i=0;i<paymentBean_back.getCollectingPlaces().size();i++){
                    if(paymentBean_back.getCollectingPlaces().get(i).getName().equals(s)){
                        collectingQuoteId=paymentBean_back.getCollectingPlaces().get(i).getCollectingQuoteId();
                        collectingPlaceId=paymentBean_back.getCollectingPlaces().get(i).getId();
                        return paymentBean_back.getCollectingPlaces().get(i).getId();
                    }
                }
            }else {
                for(int i=0;i<paymentBean.getCollectingPlaces().size();i++){
                    if(paymentBean.getCollectingPlaces().get(i).getName().equals(s)){
                        collectingQuoteId=paymentBean.getCollectingPlaces().get(i).getCollectingQuoteId();
                        collectingPlaceId=paymentBean.getCollectingPlaces().get(i).getId();
                        return paymentBean.getCollectingPlaces().get(i).getId();
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns the provider user id of the first quote whose company name equals the pick,
     * searching getCollectingQuotes before getCollectingQuoteList; null if none matches.
     */
    public String getProvider(String s){
        if(paymentBean.getCollectingQuotes()!=null){
            for(int i=0;i<paymentBean.getCollectingQuotes().size();i++){
                if(s.equals(paymentBean.getCollectingQuotes().get(i).getProviderCompanyName())){
                    return paymentBean.getCollectingQuotes().get(i).getProviderUserId();
                }
            }
        }

        if(paymentBean.getCollectingQuoteList()!=null){
            for(int i=0;i<paymentBean.getCollectingQuoteList().size();i++){
                if(s.equals(paymentBean.getCollectingQuoteList().get(i).getProviderCompanyName())){
                    return paymentBean.getCollectingQuoteList().get(i).getProviderUserId();
                }
            }
        }
        return null;
    }

    @Override
    public void obtainDataResult(PaymentBean t) {
        // A null bean or code 0 leaves the screen as it was.
        if(t!=null){
            if(t.getCode()!=0){
                // Data loaded after a facilitator change is kept apart in paymentBean_back so that
                // paymentBean still holds the first load, which filterList and getProvider read.
                if(currentPos==2){
                    flag=true;
                    paymentBean_back=t;
                }else {
                    flag=false;
                    paymentBean=t;
                }
                if(payWay.equals("0")){//Online Payment
                    if(flag){
                        setOnlineMoney(paymentBean_back);
                    }else {
                        setOnlineMoney(t);
                    }
                }else if(payWay.equals("1")){//Bank Transfer
                    if(flag){
                        setBankMoney(paymentBean_back);
                    }else {
                        setBankMoney(t);
                    }
                }else if(payWay.equals("2")){//Cash Payment
                    if(flag){
                        setCashMoney(paymentBean_back);
                    }else {
                        setCashMoney(t);
                    }
                }
            }
        }
    }



    /**
     * Redraws the bank-transfer details and shows the photo area for proof images. Only non-null
     * fields become rows. The fee is joined to its unit with no space, so amount 5 and unit "USD"
     * give "Fee:5USD".
     */
    public void setBankMoney(PaymentBean paymentBean){
        fl_photoPickContainer.setVisibility(View.VISIBLE);
        qtyList.clear();
        if(paymentBean.getCollectingQuote().getReceiveOrganization()!=null){
            qtyList.add("receiving depository:"+paymentBean.getCollectingQuote().getReceiveOrganization());
        }
        if(paymentBean.getCollectingQuote().getReceiveRealName()!=null){
            qtyList.add("Payment account name:"+paymentBean.getCollectingQuote().getReceiveRealName());
        }
        if(paymentBean.getCollectingQuote().getReceiveAccount()!=null){
            qtyList.add("Payment account:"+paymentBean.getCollectingQuote().getReceiveAccount());
        }

        if(paymentBean.getCollectingQuote().getFeeAmount()!=null){
            qtyList.add("Fee:"+paymentBean.getCollectingQuote().getFeeAmount()+paymentBean.getCollectingQuote().getFeeCurrencyUnit());
        }

        rangeListView.setAdapter(new ArrayAdapter<>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
        agency.setText(paymentBean.getCollectingQuote().getTitle());
        if(currentPos==1){
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
        }
        // An order section resets the amount, type label, facilitator and the selected provider
        // and quote ids from this response.
        if(paymentBean.getOrder()!=null){
            amount.setText(paymentBean.getOrder().getUnpaidAmount());
            payment.setText(getPaymentType(paymentBean.getCollectingQuote().getPaymentType()));
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
            providerUserId=paymentBean.getCollectingQuote().getProviderUserId();
            id=paymentBean.getCollectingQuote().getId();
        }
    }

    /**
     * Redraws the cash-payment details from the collecting place, with the photo area hidden.
     */
    public void setCashMoney(PaymentBean paymentBean){
        fl_photoPickContainer.setVisibility(View.GONE);
        qtyList.clear();
        if(paymentBean.getCollectingPlace().getAddress()!=null){
            qtyList.add("Beneficiary Address:"+paymentBean.getCollectingPlace().getAddress());
        }
        if(paymentBean.getCollectingPlace().getContactorMobile()!=null){
            qtyList.add("ContactorMobile:"+paymentBean.getCollectingPlace().getContactorMobile());
        }
        if(paymentBean.getCollectingPlace().getContactorTel()!=null){
            qtyList.add("Mobile:"+paymentBean.getCollectingPlace().getContactorTel());
        }

        if(paymentBean.getCollectingQuote().getFeeAmount()!=null){
            qtyList.add("Fee:"+paymentBean.getCollectingQuote().getFeeAmount()+paymentBean.getCollectingQuote().getFeeCurrencyUnit());
        }

        rangeListView.setAdapter(new ArrayAdapter<>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
        if(paymentBean.getCollectingPlace().getName()!=null&&!paymentBean.getCollectingPlace().getName().trim().equals("")){
            agency.setText(paymentBean.getCollectingPlace().getName());
        }else {
            agency.setText("");
        }
        // At step 3 the quote and place ids were already set by getId from the user's pick, so
        // they are kept.
        if(currentPos!=3){
            collectingPlaceId=paymentBean.getCollectingPlace().getId();
            collectingQuoteId=paymentBean.getCollectingPlace().getCollectingQuoteId();
        }

        if(currentPos==1){
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
        }
        if(paymentBean.getOrder()!=null){
            amount.setText(paymentBean.getOrder().getUnpaidAmount());
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
        }
    }

    /**
     * Same rows as the bank view, but with the photo area hidden. When an order section is present
     * it also resets the amount, labels and selected ids.
     */
    public void setOnlineMoney(PaymentBean paymentBean){
        fl_photoPickContainer.setVisibility(View.GONE);
        qtyList.clear();
        if(paymentBean.getCollectingQuote().getReceiveOrganization()!=null){
            qtyList.add("receiving depository:"+paymentBean.getCollectingQuote().getReceiveOrganization());
        }
        if(paymentBean.getCollectingQuote().getReceiveRealName()!=null){
            qtyList.add("Payment account name:"+paymentBean.getCollectingQuote().getReceiveRealName());
        }
        if(paymentBean.getCollectingQuote().getReceiveAccount()!=null){
            qtyList.add("Payment account:"+paymentBean.getCollectingQuote().getReceiveAccount());
        }

        if(paymentBean.getCollectingQuote().getFeeAmount()!=null){
            qtyList.add("Fee:"+paymentBean.getCollectingQuote().getFeeAmount()+paymentBean.getCollectingQuote().getFeeCurrencyUnit());
        }

        rangeListView.setAdapter(new ArrayAdapter<>(PaymentInfoActivity.this, R.layout.qty_product_detail_list, qtyList));
        agency.setText(paymentBean.getCollectingQuote().getTitle());
        if(currentPos==1){
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
        }
        if(paymentBean.getOrder()!=null){
            payment.setText(getPaymentType(paymentBean.getCollectingQuote().getPaymentType()));
            facilitator.setText(paymentBean.getCollectingQuote().getProviderCompanyName());
            amount.setText(paymentBean.getOrder().getUnpaidAmount());
            providerUserId=paymentBean.getCollectingQuote().getProviderUserId();
            id=paymentBean.getCollectingQuote().getId();
        }
    }

    /**
     * Maps a type code to its label; for example "2" gives "Cash Payment". Unknown codes give an
     * empty label.
     */
    public String getPaymentType(String s){
        if(s.equals("0")){
            return "Online Payment";
        }else if(s.equals("1")){
            return "Bank Transfer";
        }else if(s.equals("2")){
            return "Cash Payment";
        }
        return "";
    }

    @Override
    public void obtainDataItem3Result(PaymentBean t) {
        if(t!=null){
            if(t.getCode()!=0){
                if(payWay.equals("0")){//Online Payment
                    setOnlineMoney(t);
                }else if(payWay.equals("1")){//Bank Transfer
                    setBankMoney(t);
                }else if(payWay.equals("2")){//Cash Payment
                    setCashMoney(t);
                }
            }
        }
    }
}
