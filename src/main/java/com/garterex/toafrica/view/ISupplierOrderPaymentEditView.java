/*
 * Fragment view contract for editing payment details: it builds pay-method views from String names
 * or PaymentTypeBean lists, handles save and back, and reports failures to fetch pay-method info.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.PaymentTypeBean;

import java.util.List;

public interface ISupplierOrderPaymentEditView extends IFragmentView {
    void initPayEditInfo();
    void initPayEditInfo2();

    /**
     * Fixed payment method labels shared through the interface; each value is an exact String,
     * slashes and spaces included.
     */
    String PAYMENT_METHOD_LC = "L/C";
    String PAYMENT_METHOD_TT = "T/T";
    String PAYMENT_METHOD_DP = "D/P";
    String PAYMENT_METHOD_DA = "D/A";
    String PAYMENT_METHOD_OTHER = "Other";
    String PAYMENT_METHOD_WU = "Western Union";
    String PAYMENT_METHOD_MG = "MoneyGram";

    public void initPayMethodView2(List<PaymentTypeBean> result);
    public void initPayMethodView(List<String> result1);
    public void onBack();
    public void onSave();

    public void onFailToGetPayMethodInfo(String error, Exception e);
}
