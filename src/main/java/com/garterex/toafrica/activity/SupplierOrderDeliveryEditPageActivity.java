/*
 * Lets a supplier edit an order's delivery terms and hands the edited values back to the screen
 * that opened it. The terms are a trade term picked from a popup list, plus either an exact
 * shipping date or a number of days after payment. Initial values come from the launch extras
 * unless the has-no-value flag is set. initInfo reads the extras, initView binds the views and
 * wires the radio group, date dialog and text watcher, and initData fills the inputs and asks the
 * presenter for the trade-term list, which returns through initPopupWindow2. onSave validates and
 * sets the saved flag before leaving, onBack clears it, and toBootModeActivityResult packs the
 * working fields into the result intent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow2;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.presenter.SupplierOrderDeliveryEditPresenter;
import com.garterex.toafrica.view.ISupplierOrderDeliveryEditView;

import java.util.Calendar;
import java.util.List;

public class SupplierOrderDeliveryEditPageActivity
        extends BaseFragmentActivity<SupplierOrderDeliveryEditPresenter>
        implements ISupplierOrderDeliveryEditView, RadioGroup.OnCheckedChangeListener, DateSelectDialog.OnDateOptionListener {

    /**
     * Extra keys the launching screen uses to pass initial values in; the edited values go back
     * under separate resultKey names in toBootModeActivityResult.
     */
    public static String BUNDLE_KEY_HAS_NO_VALUE = "has_No_Initial_Value";
    public static String BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE = "is_expected_shipping_date";
    public static String BUNDLE_KEY_TRADE_TERMS = "trade_terms";
    public static String BUNDLE_KEY_TRADE_TERMS_TYPE = "trade_terms_type";
    public static String BUNDLE_KEY_EXPECTED_SHIPPING_DATE = "expected_shipping_date";
    public static String BUNDLE_KEY_DAY_AFTER_PAYMENT = "day_after_payment";
    public static String BUNDLE_KEY_IS_RETURN_WITH_SAVE = "is_return_with_save";
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.tv_trade_terms)
    TextView mTvTradeTerms;
    @BindView(R.id.rg_expected_shipping_date)
    RadioGroup mRgExpectedShippingDate;
    @BindView(R.id.rb_exact_shipping_date)
    RadioButton mRbExpectedDate;
    @BindView(R.id.rb_after_payment)
    RadioButton mRbDayAfterPayment;
    @BindView(R.id.tv_exact_shipping_date_pick)
    TextView mTvExactShippingDate;
    @BindView(R.id.et_day_after_payment)
    EditText mEtExactDayAfterPayment;
    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderDeliveryEditPageActivity.class.getSimpleName());
    /**
     * Working values that the inputs and popup update in place and that are returned as the
     * result; they stay null when the screen starts without initial values.
     */
    private String tradeTerms, expctedShippingDate, dayAfterPayment;
    private String tradeTermsReturn, expctedShippingDateReturn, dayAfterPaymentReturn;
    private boolean isExactShippingDate, isExactShippingDateReturn;
    private int tradeTermsType;
    private DateSelectDialog dateSelectDialog;
    private ListPopupWindow2 pw_termsTypes;
    /**
     * Returned as resultKey_5 so the caller can tell a save from a plain back; only onSave sets it
     * to true.
     */
    private boolean isReturnWithSave = false;
    /**
     * When true, initInfo skips reading the initial values and initData skips filling the inputs.
     */
    private boolean hasNoInitialValue = false;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // An absent flag reads as false, so the remaining extras are then expected to be present.
        hasNoInitialValue = bundle.getBoolean(BUNDLE_KEY_HAS_NO_VALUE);
        bootModeActivity = bundle.getString("BootModeActivityKey");
        if (!hasNoInitialValue) {
            isExactShippingDate = bundle.getBoolean(BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE);
            tradeTerms = bundle.getString(BUNDLE_KEY_TRADE_TERMS);
            // getInt yields 0 when the key is absent.
            tradeTermsType = bundle.getInt(BUNDLE_KEY_TRADE_TERMS_TYPE);
            expctedShippingDate = bundle.getString(BUNDLE_KEY_EXPECTED_SHIPPING_DATE);
            dayAfterPayment = bundle.getString(BUNDLE_KEY_DAY_AFTER_PAYMENT);
        }
    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Modify Delivery");
    }

    @Override
    protected void initView() {
        super.initView();

        // setContentView must come before ButterKnife.bind, because the binding looks the
        // annotated views up in the inflated layout and attaches the @OnClick handlers.
        setContentView(R.layout.supplier_received_order_delivery_edit_activity);
        ButterKnife.bind(this);

        initTitleView();

        mRgExpectedShippingDate.setOnCheckedChangeListener(this);
        // Calling the listener directly applies the exact-date branch at startup, but only if that
        // button is already checked in the layout; otherwise enable states and isExactShippingDate
        // stay as they were.
        onCheckedChanged(null, R.id.rb_exact_shipping_date);

        // The dialog reports a pick through onSelectedOption and a cancel through onCancelOption.
        dateSelectDialog = DateSelectDialog.newInstance(this);
        dateSelectDialog.setOptionListener(this);

        mEtExactDayAfterPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so clearing the field keeps the last non-empty day count
                // in dayAfterPayment; checkDeliveryEdit validates the field's own text instead.
                if (!TextUtils.isEmpty(editable.toString()))
                    onSelectExpectedDayAfterPayment(editable.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, so nothing may use presenter before initData has run.
        presenter = new SupplierOrderDeliveryEditPresenter(this, layoutInflater);

        if (!hasNoInitialValue) {
            initDeliveryData();
        }
        // The list is requested in both modes; success arrives at initPopupWindow2 and failure at
        // onFailToGetTradeTermList.
        presenter.getTradeTermData();
    }

    /**
     * Fills only one of the two date inputs, chosen by isExactShippingDate; with false the day
     * count goes into the edit text, which fires the text watcher and stores the same value in
     * dayAfterPayment again.
     */
    public void initDeliveryData() {
        mTvTradeTerms.setText(tradeTerms);
        if (isExactShippingDate) {
            mTvExactShippingDate.setText(expctedShippingDate);
        } else {
            mEtExactDayAfterPayment.setText(dayAfterPayment);
        }
    }

    /**
     * Each branch acts only when its own button is checked, so the enable states and
     * isExactShippingDate follow the checked button; any other id changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_exact_shipping_date:
                if (mRbExpectedDate.isChecked()) {
                    mTvExactShippingDate.setEnabled(true);
                    mEtExactDayAfterPayment.setEnabled(false);
                    isExactShippingDate = true;
                }
                break;
            case R.id.rb_after_payment:
                if (mRbDayAfterPayment.isChecked()) {
                    mTvExactShippingDate.setEnabled(false);
                    mEtExactDayAfterPayment.setEnabled(true);
                    isExactShippingDate = false;
                }
                break;
        }
    }

    /**
     * The string-list variant only logs; the usable popup is built from the object list in
     * initPopupWindow2.
     */
    @Override
    public void initPopupWindow(final List<String> shipTermsType) {
        logUtils.logD("initPopupWindow : " + shipTermsType.toString());
    }

    @Override
    public void initPopupWindow2(final List<Object> shipTermsType) {
        logUtils.logD("initPopupWindow : " + shipTermsType.toString());

        // Anchored under the trade-term text at half the screen width; until this runs
        // pw_termsTypes is null and tapping the trade term does nothing.
        pw_termsTypes = new ListPopupWindow2(mTvTradeTerms, R.id.lv_demand_post_unit, layoutInflater,
                UIUtils.getScreenWidth(getContext()) / 2, WindowManager.LayoutParams.WRAP_CONTENT, shipTermsType) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                // The list items are cast to ShipTermsTypeBean; the chosen item's name is both
                // shown and stored, and its id becomes tradeTermsType.
                ShipTermsTypeBean shipTermsTypeBean = (ShipTermsTypeBean) shipTermsType.get(position);
                mTvTradeTerms.setText(shipTermsTypeBean.getItemName());
                tradeTerms = shipTermsTypeBean.getItemName();
                tradeTermsType = shipTermsTypeBean.getId();
            }
        };
    }

    @Override
    public void onFailToGetTradeTermList(String errMsg, Exception e) {
        // Only logs, so pw_termsTypes stays null and the trade term popup never appears.
        logUtils.logD("onFailToGetTradeTermList : " + e.getMessage());
    }

    /**
     * Each call toggles the popup: a showing popup is dismissed, a hidden one is shown below the
     * anchor at the given offsets.
     */
    private void showPopupwindow(final PopupWindow pw, View anchor, int offx, int offy) {
        if (pw == null) {
            return;
        }
        if (pw.isShowing()) {
            pw.dismiss(); // 防止重复弹出同一个popupwindow
        } else {
            pw.showAsDropDown(anchor, offx, offy);
        }
    }

    @Override
    @OnClick(R.id.tv_trade_terms)
    public void onSelectTradeTerm() {
        showPopupwindow(pw_termsTypes, mTvTradeTerms, 0, 0);
    }

    @Override
    @OnClick(R.id.tv_exact_shipping_date_pick)
    public void onSelectExpectedShippingDate() {
        // The dialog opens on today's date each time, not on the previously chosen date.
        Calendar calendar = Calendar.getInstance();
        dateSelectDialog.initDate(calendar);
        dateSelectDialog.show();
    }

    @Override
    public void onSelectedOption(int year, int month, int day, String time) {
        // The parts are joined with slashes and no zero padding, so single-digit months and days
        // stay one digit; the time argument is not used.
        String strDate = year + "/" + month + "/" + day;
        mTvExactShippingDate.setText(strDate);
        expctedShippingDate = strDate;
    }

    @Override
    public void onCancelOption() {

    }

    @Override
    public void onSelectExpectedDayAfterPayment(String day) {
        dayAfterPayment = day;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBack so the saved flag is cleared, and the event is still
        // passed on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick(R.id.iv_title_back)
    public void onBack() {
        // Clearing the flag tells the caller through resultKey_5 that the edits were not saved.
        isReturnWithSave = false;
        onBackPressed();
    }

    /**
     * Without initial values and with no trade term picked yet, falls back to the presenter's
     * shipTermsTypeBean for tradeTerms and tradeTermsType. That fallback does not touch
     * mTvTradeTerms, so the first check still depends on the shown text. The checked date option
     * must have its own input filled; the first failing check shows a toast and returns false.
     */
    public boolean checkDeliveryEdit() {
        if (hasNoInitialValue)
            if (presenter.shipTermsTypeBean != null && tradeTerms == null) {
                tradeTerms = presenter.shipTermsTypeBean.getItemName();
                tradeTermsType = presenter.shipTermsTypeBean.getItemValue();
            }
        if (TextUtils.isEmpty(mTvTradeTerms.getText().toString())) {
            displayToast("Please select trade term.");
            return false;
        }
        if (mRbExpectedDate.isChecked() && TextUtils.isEmpty(mTvExactShippingDate.getText().toString())) {
            displayToast("Please select expected shipping date.");
            return false;
        }
        if (mRbDayAfterPayment.isChecked() && TextUtils.isEmpty(mEtExactDayAfterPayment.getText().toString())) {
            displayToast("Please select expected shipping date.");
            return false;
        }
        return true;
    }

    @Override
    @OnClick(R.id.tv_payment_edit_save)
    public void onSave() {
        // When validation fails the user sees two toasts: the specific one from checkDeliveryEdit,
        // then this general one.
        if (checkDeliveryEdit()) {
            isReturnWithSave = true;
            onBackPressed();
        } else {
            displayToast("Please fill out information");
        }
    }

    /**
     * Packs the working fields as they stand and returns result code 7996; tradeTermsType goes
     * back as a string, so 12 becomes "12". resultKey_5 is what marks the values as saved.
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        // Reuses the launch intent, so its original extras go back together with these result
        // keys.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("resultKey", tradeTerms);
        bundle.putBoolean("resultKey_2", isExactShippingDate);
        bundle.putString("resultKey_3", expctedShippingDate);
        bundle.putString("resultKey_4", dayAfterPayment);
        bundle.putBoolean("resultKey_5", isReturnWithSave);
        bundle.putString("resultKey_6", tradeTermsType + "");

        intent.putExtras(bundle);
        setResult(7996, intent);
    }

    /**
     * The list, grid, pager and login hooks of the view interface have no role on this screen and
     * are left empty.
     */
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int size) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }
}
