/*
 * Lets a supplier edit an order's initial payment and payment methods, then hand the edits back to
 * the screen that opened it. initInfo reads the current values from the launching intent, and
 * initData asks the presenter for the method list. The list arrives through initPayMethodView2 or
 * the older initPayMethodView. Each adds one CheckBox per method to mLlPaymentMethods and then
 * pre-checks the boxes from the incoming values. Back and Save both end in onBackPressed: Save
 * first reads the views back through the presenter and validates them in checkEditPayInfo, and
 * isReturnWithSave records which path was taken. toBootModeActivityResult packs the fields into
 * the result intent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.presenter.SupplierOrderPaymentEditPresenter;
import com.garterex.toafrica.view.ISupplierOrderPaymentEditView;

import java.util.List;

public class SupplierOrderPaymentEditPageActivity extends BaseFragmentActivity<SupplierOrderPaymentEditPresenter> implements ISupplierOrderPaymentEditView,
        CompoundButton.OnCheckedChangeListener {

    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderPaymentEditPageActivity.class.getSimpleName());


    /**
     * Extras keys the launching screen uses to pass the current method names, their value codes
     * and the free-text other method.
     */
    public static final String BUNDLE_KEY_PAYMENT_METHOD = "payment_method";
    public static final String BUNDLE_KEY_PAYMENT_METHOD_VALUES = "payment_method_values";
    public static final String BUNDLE_KEY_PAYMENT_METHOD_OTHER = "payment_method_other";

    /**
     * Extras key for the current initial payment text.
     */
    public static final String BUNDLE_KEY_INIT_PAYMENT = "init_payment";

    @BindView(R.id.ll_payment_container)
    protected LinearLayout mLlPaymentMethods;

    @BindView(R.id.et_init_payment)
    protected EditText mEtInitPayment;

    /**
     * Names from the older string-list path; initPayEditInfo reuses this field to hold the parsed
     * selection.
     */
    @Deprecated
    private List<String> paymentMethods;

    /**
     * Method beans; each one is also stored as the tag of its CheckBox, so a box can be mapped
     * back to its value.
     */
    private List<PaymentTypeBean> paymentMethodsBeans;

    /**
     * Value codes parsed from paymentMethodValues, matched against each bean's item value.
     */
    private List<String> paymentMethodValueList;
    /**
     * Incoming values from the extras; the Return fields below are what the save path builds from
     * the views and sends back.
     */
    private String paymentMethod;
    private String paymentMethodValues;
    private String paymentMethodReturn;
    private String paymentMethodValuesReturn;

    /**
     * Holds the incoming initial payment until save, then the text typed in mEtInitPayment.
     */
    private String initPayment;

    /**
     * True only when leaving through an onSave that passed validation; onBack clears it.
     */
    private boolean isReturnWithSave;

    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;

    @Override
    public void loginResult(Object resultBean) {

    }


    @Override
    protected void initInfo() {
        // Assumes the intent carries extras; getExtras() returns null otherwise, and the next line
        // would throw.
        Bundle extras = getIntent().getExtras();
        bootModeActivity = extras.getString("BootModeActivityKey");
        initPayment = extras.getString(BUNDLE_KEY_INIT_PAYMENT);
        paymentMethod = extras.getString(BUNDLE_KEY_PAYMENT_METHOD);
        paymentMethodValues = extras.getString(BUNDLE_KEY_PAYMENT_METHOD_VALUES);

        otherPaymentMethod = extras.getString(BUNDLE_KEY_PAYMENT_METHOD_OTHER);
    }

    /**
     * Free text for the other method; set from the extras, then overwritten from the views in
     * checkEditPayInfo.
     */
    private String otherPaymentMethod;

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Modify Payment");
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before ButterKnife.bind, and binding must come before
        // initTitleView, which writes to the bound title view.
        setContentView(R.layout.supplier_received_order_payment_edit_activity);

        ButterKnife.bind(this);

        initTitleView();
    }

    @Override
    protected void initData() {
        // Anything that calls presenter, such as initPayEditInfo2, needs it to have been created
        // here first.
        presenter = new SupplierOrderPaymentEditPresenter(this, layoutInflater);
        presenter.getPaymentTermList2();

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }


    /**
     * Older path: one unchecked CheckBox per name, with no tag and no trailing EditText, then
     * initPayEditInfo, which relies on every child being a CheckBox.
     */
    @Override
    public void initPayMethodView(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
        logUtils.logD(" initPayMethodView paymentMethods : " + paymentMethods);
        for (String paymentMethod : paymentMethods) {
            logUtils.logD(" initPayMethodView : " + paymentMethod);
            CheckBox checkBox = new CheckBox(mLlPaymentMethods.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBox.setText(paymentMethod);
            checkBox.setChecked(false);
            mLlPaymentMethods.addView(checkBox, layoutParams);
            checkBox.setOnCheckedChangeListener(this);
        }
        initPayEditInfo();
    }

    @Override
    public void onFailToGetPayMethodInfo(String message, Exception e) {
    }

    /**
     * Builds one CheckBox per bean and tags it with the bean, then appends a single EditText for
     * the other method. The last child is therefore that EditText, and the one before it is the
     * last bean's CheckBox.
     */
    @Override
    public void initPayMethodView2(List<PaymentTypeBean> paymentMethodsBeans) {

        this.paymentMethodsBeans = paymentMethodsBeans;
        logUtils.logD(" initPayMethodView paymentMethods 2 : " + this.paymentMethodsBeans);
        for (PaymentTypeBean bean : this.paymentMethodsBeans) {
            logUtils.logD(" initPayMethodView bean : " + bean);
            CheckBox checkBox = new CheckBox(mLlPaymentMethods.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            checkBox.setText(bean.getItemName());
            checkBox.setChecked(false);
            checkBox.setTag(bean);
            mLlPaymentMethods.addView(checkBox, layoutParams);
            checkBox.setOnCheckedChangeListener(this);
        }

        //add the editText for the other payment method after the check boxes
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(160), UIUtils.dip2px(40));
        // Inflated without attaching so it can be added with the fixed 160 by 40 dp size below;
        // added after the loop, it is always the last child.
        EditText editText = (EditText) layoutInflater.inflate(R.layout.supplier_order_edit_other_payment_method, mLlPaymentMethods, false);

        mLlPaymentMethods.addView(editText, layoutParams);
        initPayEditInfo2();
    }

    /**
     * Restores the incoming state into the views built by initPayMethodView2. It fills the initial
     * payment and checks each box whose bean value is among the parsed paymentMethodValues. It
     * also puts otherPaymentMethod into the trailing EditText.
     */
    @Override
    public void initPayEditInfo2() {
        if (!TextUtils.isEmpty(initPayment)) {
            mEtInitPayment.setText(initPayment);
        } else {
            mEtInitPayment.setText("");
        }
        this.paymentMethodValueList = presenter.parsePayMethodsValues(paymentMethodValues);
        int childCount = mLlPaymentMethods.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mLlPaymentMethods.getChildAt(i);
            if (childAt instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) childAt;
                PaymentTypeBean bean = (PaymentTypeBean) checkBox.getTag();
                if (paymentMethodValueList.contains(bean.getItemValue())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // The box at childCount - 2 is the last bean's, treated as the other method, and
                // its state follows whether other text exists, overriding the value match above.
                // With 3 beans there are 4 children, so i == 2 is that box and i == 3 is the
                // EditText.
                if (!TextUtils.isEmpty(otherPaymentMethod) && i == childCount - 2) {

                    checkBox.setChecked(true);
                } else if (TextUtils.isEmpty(otherPaymentMethod) && i == childCount - 2) {
                    checkBox.setChecked(false);
                }

            } else {
                // Every child that is not a CheckBox is cast to EditText; only the last one gets
                // text.
                EditText et = (EditText) childAt;
                if (!TextUtils.isEmpty(otherPaymentMethod) && i == childCount - 1) {

                    et.setText(otherPaymentMethod);
                } else if (TextUtils.isEmpty(otherPaymentMethod) && i == childCount - 1) {
                    et.setText("");
                }
            }
        }
    }

    /**
     * Older counterpart of initPayEditInfo2: it matches each box by its visible text against the
     * names parsed from paymentMethod, and casts every child to CheckBox.
     */
    @Override
    public void initPayEditInfo() {
        if (!TextUtils.isEmpty(initPayment)) {
            mEtInitPayment.setText(initPayment);
        } else {
            mEtInitPayment.setText("");
        }
        this.paymentMethods = presenter.parsePayMethods(paymentMethod);
        int childCount = mLlPaymentMethods.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox childAt = (CheckBox) mLlPaymentMethods.getChildAt(i);
            String string = childAt.getText().toString();
            if (paymentMethods.contains(string)) {
                childAt.setChecked(true);
            } else {
                childAt.setChecked(false);
            }
        }
    }


    /**
     * Left empty because selections are read from the views at save time rather than tracked per
     * change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBack so isReturnWithSave is cleared before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick(R.id.iv_title_back)
    public void onBack() {
        isReturnWithSave = false;
        onBackPressed();
    }

    @Override
    @OnClick(R.id.tv_payment_edit_save)
    public void onSave() {

        // Leaves the screen only when validation passes; otherwise the toast shows and the user
        // stays on the screen to keep editing.
        if (checkEditPayInfo()) {
            isReturnWithSave = true;
            onBackPressed();
        }
    }

    /**
     * Copies the current view state into the return fields first, so they are overwritten even
     * when validation fails. It fails when the initial payment or the method names are empty, or
     * when the values include the other code but no text was given. TextUtils.isEmpty counts null
     * as empty.
     */
    public boolean checkEditPayInfo() {
        initPayment = mEtInitPayment.getText().toString();
        paymentMethodReturn = presenter.buildPaymentMethod(mLlPaymentMethods);
        paymentMethodValuesReturn = presenter.buildPaymentMethodValues(mLlPaymentMethods);

        otherPaymentMethod = presenter.checkPaymentMethodForOther(mLlPaymentMethods);
        logUtils.logD("checkEditPayInfo : paymentMethodReturn " + paymentMethodReturn);
        logUtils.logD("checkEditPayInfo : paymentMethodValuesReturn " + paymentMethodValuesReturn);
        logUtils.logD("checkEditPayInfo : paymentMethodReturn " + paymentMethodReturn);
        if (TextUtils.isEmpty(initPayment)
                || TextUtils.isEmpty(paymentMethodReturn)) {
            displayToast("Initial payment or payment method cannot be empty.");
            return false;
        }
        // value "7" is the "other" payment method, which needs a text
        if (paymentMethodValuesReturn.contains("7")) {
            if (TextUtils.isEmpty(otherPaymentMethod)) {
                displayToast("Other payment method cannot be empty. ");
                return false;
            }

        }
        return true;

    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        // Reuses the launching intent, so the original extras travel back alongside these result
        // keys.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("resultKey", initPayment);
        bundle.putString("resultKey_2", paymentMethodReturn);
        bundle.putBoolean("resultKey_3", isReturnWithSave);
        bundle.putString("resultKey_4", paymentMethodValuesReturn);
        bundle.putString("resultKey_5", otherPaymentMethod);

        intent.putExtras(bundle);

        // Sets result code 7994 whether or not the user saved; resultKey_3 tells the two cases
        // apart.
        setResult(7994, intent);
    }


}
