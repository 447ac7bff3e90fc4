/*
 * Builds and runs the form where a seller writes or edits a quote in reply to a buy demand.
 * initEvent binds the widgets and routes clicks and touches to this object, and initData creates
 * the presenter and asks it to set up the selection lists. initPopupWindow takes those lists and
 * builds three dropdowns plus two unit dialogs. A dropdown pick is written into quoteBuyerPostBean
 * at once, while unit and date picks only change labels. getQuotePostData then copies every field
 * into the same bean and returns false at the first empty or unparseable value. Set
 * quoteBuyerPostBean before any pick or submit, together with buyDemandBean for a new quote or
 * tmpQuoteBuyerPostBean for an edit.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteInfoHolderViewPresenter;

import java.util.Calendar;
import java.util.List;

/**
 * One instance handles every callback: selector clicks, touches on the deadline field, and results
 * from the date dialog and both unit dialogs.
 */
public class BuyDemandQuoteInfoHolderView extends BaseHolderView<BuyDemandQuoteInfoHolderViewPresenter, Object> implements IBuyDemandQuoteInfoHolderView, View.OnClickListener, View.OnTouchListener, DateSelectDialog.OnDateOptionListener, UnitSelectionDialog.OnOptionSelectedListener {
    private static final String TAG = "BuyDemandQuoteInfoHolderView";
    private TextView tv_shipTerms;
    private TextView tv_currentUnit;
    private TextView tv_quantityUnit;
    private TextView tv_minOrderQuantityUnit;
    private TextView tv_paymentTerms;
    private EditText et_productName;
    private EditText et_productDetail;
    private EditText et_unitPrice;
    private EditText et_minOrder;
    private EditText et_taxRate;
    private EditText et_quoteDeadline;

    private TextView tv_buyerName;
    private TextView tv_productName;

    /**
     * The bean that picks and getQuotePostData write into; both use it without a null check, so it
     * must be set before the form is used.
     */
    public void setQuoteBuyerPostBean(BuyDemandQuoteBuyerDataBean quoteBuyerPostBean) {
        this.quoteBuyerPostBean = quoteBuyerPostBean;
    }

    /**
     * In edit mode this bean supplies the buy id and the quote id that getQuotePostData copies
     * across.
     */
    public void setTmpQuoteBuyerPostBean(BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean) {
        this.tmpQuoteBuyerPostBean = tmpQuoteBuyerPostBean;
    }

    private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;
    private BuyDemandDetailBean buyDemandBean;
    private List<Integer> deleteImageIds;

    /**
     * Used only when editFlag is false, as the source of the buy id.
     */
    public void setBuyDemandBean(BuyDemandDetailBean buyDemandBean) {
        this.buyDemandBean = buyDemandBean;
    }

    private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;


    private ListPopupWindow pw_termsTypes;// 运输类型
    private ListPopupWindow pw_currencyUnits;// 货币单位
    private ListPopupWindow pw_paymentTypes;// 付款类型
    /**
     * Despite its name, this dialog fills the quantity unit label, not the currency.
     */
    private UnitSelectionDialog currentUnitDialog;
    /**
     * Fills the minimum order unit label.
     */
    private UnitSelectionDialog orderUnitDialog;
    /**
     * One list is shared by both unit dialogs; initPopupWindow stores it before the dialogs are
     * built.
     */
    private List<String> minOrderUnits;

    private DateSelectDialog dateSelectDialog;

    public BuyDemandQuoteInfoHolderView(Context context) {
        super(context);

    }

    @Override
    public View initContentView() {
        return layoutInflater.inflate(R.layout.buy_demand_quote_sub_info, null, false);
    }

    @Override
    public void initEvent() {
        // Needs contentView to be already inflated by initContentView.
        View contentView = this.contentView;
        tv_buyerName = (TextView) contentView.findViewById(R.id.tv_demand_quote_buyer_name);
        tv_productName= (TextView) contentView.findViewById(R.id.tv_demand_quote_product_name);
        et_productName= (EditText) contentView.findViewById(R.id.et_demand_quote_product_name);
        et_productDetail= (EditText) contentView.findViewById(R.id.et_demand_quote_product_detail);
        tv_shipTerms = (TextView) contentView.findViewById(R.id.tv_demand_quote_ship_term);
        tv_shipTerms.setOnClickListener(this);

        et_unitPrice = (EditText) contentView.findViewById(R.id.et_quote_post_expected_price);
        tv_currentUnit = (TextView) contentView.findViewById(R.id.tv_quote_post_expected_curreny_unit);
        tv_currentUnit.setOnClickListener(this);

        tv_quantityUnit = (TextView) contentView.findViewById(R.id.tv_quote_post_expected_quantity_unit);
        tv_quantityUnit.setOnClickListener(this);

        et_minOrder = (EditText) contentView.findViewById(R.id.et_quote_post_min_order);

        tv_minOrderQuantityUnit = (TextView) contentView.findViewById(R.id.tv_quote_post_expected_min_order_unit);
        tv_minOrderQuantityUnit.setOnClickListener(this);

        tv_paymentTerms = (TextView) contentView.findViewById(R.id.tv_quote_post_payment_term);
        tv_paymentTerms.setOnClickListener(this);

        et_taxRate = (EditText) contentView.findViewById(R.id.et_quote_post_tax_rate);

        et_quoteDeadline = (EditText) contentView.findViewById(R.id.et_demand_post_expired_time);
        // Touches are handled in onTouch, which opens the date dialog instead of allowing typing.
        et_quoteDeadline.setClickable(true);
        et_quoteDeadline.setOnTouchListener(this);

        // A single dialog is created here and reused on every touch.
        dateSelectDialog = DateSelectDialog.newInstance(context);

        dateSelectDialog.setOptionListener(this);

    }

    @Override
    public void initData() {
        // The presenter receives this view and the inflater, then is asked to prepare the
        // selection lists.
        presenter = new BuyDemandQuoteInfoHolderViewPresenter(this, layoutInflater);
        presenter.initPopupWindow();

    }

    @Override
    public void initBuyerInfo(BuyDemandDetailBean buyDemandBean) {
        tv_buyerName.setText(buyDemandBean.getUserName());
        tv_productName.setText(buyDemandBean.getProductName());
    }

    @Override
    public void initBuyInfo(BuyDemandQuoteBuyerDataBean buyQuoteBuyerDataBean) {
        tv_buyerName.setText(buyQuoteBuyerDataBean.getBuyUserName());
        tv_productName.setText(buyQuoteBuyerDataBean.getProductName());
    }

    @Override
    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean quoteDataBean) {
        // Shows the buyer as name followed by country in brackets, e.g. "Name (Country)".
        tv_buyerName.setText(quoteDataBean.getBuyName()+" ("+quoteDataBean.getBuyCountry()+")");
        tv_productName.setText(quoteDataBean.getProductName());

        et_productName.setText(quoteDataBean.getProductName());
        et_productDetail.setText(quoteDataBean.getProductDetails());
        tv_shipTerms.setText(quoteDataBean.getShipTermsType());
        // Concatenation turns the number into text; a double such as 100 appears as "100.0".
        et_unitPrice.setText(""+quoteDataBean.getShipTermsPrice());
        tv_currentUnit.setText(quoteDataBean.getShipTermsCurrencyUnit());
        tv_quantityUnit.setText(quoteDataBean.getShipTermsQuantityUnit());
        et_minOrder.setText(""+quoteDataBean.getMinOrder());
        tv_minOrderQuantityUnit.setText(quoteDataBean.getMinOrderUnit());
        tv_paymentTerms.setText(quoteDataBean.getPaymentTerms());
        et_taxRate.setText(quoteDataBean.getDepositRate());
        // Keeps only the text before the first space, so a "date time" value shows just its date
        // part; if there is no space, indexOf returns -1 and substring throws.
        et_quoteDeadline.setText(quoteDataBean.getExpiredTime().substring(0, quoteDataBean.getExpiredTime().indexOf(' ')));

    }

    @Override
    public void initUnitSelectDialog() {
        if (currentUnitDialog == null) {
            currentUnitDialog = new UnitSelectionDialog(context, layoutInflater, minOrderUnits);
            currentUnitDialog.setOptionSelectedListener(this);
        }
        if (orderUnitDialog == null) {
            orderUnitDialog = new UnitSelectionDialog(context, layoutInflater, minOrderUnits);
            orderUnitDialog.setOptionSelectedListener(this);
        }
    }

    @Override
    public void initPopupWindow(final List<String> orderUnits, final List<String> shipTermsType, final List<String> currencyUnit, final List<String> paymentType) {

        // Stored before initUnitSelectDialog, because the dialogs are built from this list.
        minOrderUnits = orderUnits;
        initUnitSelectDialog();

        View popupView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        // The ship terms list is half the screen width wide, and the other two lists are a third;
        // each anchors under its own label.
        pw_termsTypes = new ListPopupWindow(tv_shipTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, shipTermsType) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, View popup_view, int position, long id) {
                // position indexes the same list that fills the popup, so the picked string is
                // both saved in the bean and shown.
                String selected = shipTermsType.get(position);
                quoteBuyerPostBean.setShipTermsType(selected);
                tv_shipTerms.setText(selected);
            }
        };

        popupView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_currencyUnits = new ListPopupWindow(tv_currentUnit, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, currencyUnit) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, View popup_view, int position, long id) {
                String selected = currencyUnit.get(position);
                quoteBuyerPostBean.setShipTermsCurrencyUnit(selected);
                tv_currentUnit.setText(selected);
            }
        };

        popupView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_paymentTypes = new ListPopupWindow(tv_paymentTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, paymentType) {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, View popup_view, int position, long id) {
                String selected = paymentType.get(position);
                quoteBuyerPostBean.setPaymentTerms(selected);
                tv_paymentTerms.setText(selected);
            }
        };

    }

    @Override
    public void showPopupwindow(PopupWindow popWin, View anchorView, int xoff, int yoff) {
        // Toggles the popup, so a second tap on the same label closes it.
        if (popWin.isShowing()) {
            popWin.dismiss();
        } else {
            popWin.showAsDropDown(anchorView, xoff, yoff);
        }
    }

    @Override
    public boolean getQuotePostData(boolean editFlag) {

        String productName = et_productName.getText().toString();
        if(TextUtils.isEmpty(productName)){
            UIUtils.makeToast("Product Name cannot be empty!");
            return false;
        }else{
            quoteBuyerPostBean.setProductName(productName);
        }
        String productDetail = et_productDetail.getText().toString();
        if(TextUtils.isEmpty(productDetail)){
            UIUtils.makeToast("Product Detail cannot be empty!");
            return false;
        }else{
            quoteBuyerPostBean.setProductDetails(productDetail);
        }

        // Ship terms, currency, quantity unit, minimum order unit and payment terms are copied as
        // shown, with no empty check.
        quoteBuyerPostBean.setShipTermsType(tv_shipTerms.getText().toString());
        String sUnitPrice = et_unitPrice.getText().toString();
        if(TextUtils.isEmpty(sUnitPrice)){
            UIUtils.makeToast("Unit Price cannot be empty!");
            return false;
        }else{
            try{
                // parseDouble turns "12.50" into 12.5; text such as "abc" hits the catch and shows
                // the format toast.
                quoteBuyerPostBean.setShipTermsPrice(Double.parseDouble(sUnitPrice));
            }catch(NumberFormatException e){
                UIUtils.makeToast("Unit Price format is wrong!");
                return false;
            }
        }
        quoteBuyerPostBean.setShipTermsCurrencyUnit(tv_currentUnit.getText().toString());
        quoteBuyerPostBean.setShipTermsQuantityUnit(tv_quantityUnit.getText().toString());
        String sMinOrder = et_minOrder.getText().toString();
        if(TextUtils.isEmpty(sMinOrder)){
            UIUtils.makeToast("Min Order cannot be empty!");
            return false;
        }else{
            try{
                quoteBuyerPostBean.setMinOrder(Double.parseDouble(sMinOrder));
            }catch(NumberFormatException e){
                UIUtils.makeToast("Min Order format is wrong!");
                return false;
            }
        }
        quoteBuyerPostBean.setMinOrderUnit(tv_minOrderQuantityUnit.getText().toString());
        quoteBuyerPostBean.setPaymentTerms(tv_paymentTerms.getText().toString());
        String sTaxRate = et_taxRate.getText().toString();
        if(TextUtils.isEmpty(sTaxRate)){
            UIUtils.makeToast("Tax rate cannot be empty!");
            return false;
        }else{
            // Tax rate is kept as raw text in the deposit rate field and is not parsed.
            quoteBuyerPostBean.setDepositRate(sTaxRate);
        }
        String sExpiredTime = et_quoteDeadline.getText().toString();
        if(TextUtils.isEmpty(sExpiredTime)){
            UIUtils.makeToast("Expired Time cannot be empty!");
            return false;
        }else{
            // Stores the date string as the date dialog wrote it.
            quoteBuyerPostBean.setExpiredTime(sExpiredTime);
        }
        // The quote is tied to the user held in CommonConstants.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        quoteBuyerPostBean.setUserId(userInfoBean.getId());
        quoteBuyerPostBean.setUserName(userInfoBean.getUserName());

        // A new quote takes its buy id from the demand, and an edit keeps the buy id of the quote
        // being edited.
        if(!editFlag){
            quoteBuyerPostBean.setBuyId(buyDemandBean.getId());
        }else{
            quoteBuyerPostBean.setBuyId(tmpQuoteBuyerPostBean.getBuyId());
        }
        // Only an edit carries the quote id over, which marks the bean as an existing quote.
        if(editFlag){
            quoteBuyerPostBean.setId(tmpQuoteBuyerPostBean.getId());
        }
        Log.d(TAG,"quote post data : "+quoteBuyerPostBean.toString());
        return true;
    }

    @Override
    public void onClick(View v) {
        // The two unit labels open dialogs, and the other three selectors toggle dropdowns.
        switch (v.getId()) {
            case R.id.tv_demand_quote_ship_term:
                showPopupwindow(pw_termsTypes, tv_shipTerms, 0, 0);
                break;
            case R.id.tv_quote_post_expected_curreny_unit:
                showPopupwindow(pw_currencyUnits, tv_currentUnit, 0, 0);
                break;

            case R.id.tv_quote_post_expected_quantity_unit:
                currentUnitDialog.show();
                break;
            case R.id.tv_quote_post_expected_min_order_unit:
                orderUnitDialog.show();
                break;
            case R.id.tv_quote_post_payment_term:
                showPopupwindow(pw_paymentTypes, tv_paymentTerms, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press opens the dialog, so one tap opens it once; it starts at today's date
        // every time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            Calendar calendar = Calendar.getInstance();
            dateSelectDialog.initDate(calendar);
            dateSelectDialog.show();
        }
        // Returning true consumes every touch, so the deadline field can only be filled through
        // the dialog.
        return true;
    }

    @Override
    public void onSelectedOption(int year, int month, int day, String date) {
        // Logs the numeric parts as received; only the date string goes into the field.
        Log.d(TAG,year+"-"+month+"-"+day);
        et_quoteDeadline.setText(date);
    }

    @Override
    public void onCancelOption() {

    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String selectedUnit, int position) {
        // Both dialogs share this listener, so an identity check picks which label to update.
        if (dialog == currentUnitDialog) {
            tv_quantityUnit.setText(selectedUnit);
        } else if (dialog == orderUnitDialog) {
            tv_minOrderQuantityUnit.setText(selectedUnit);
        }
    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }
}
