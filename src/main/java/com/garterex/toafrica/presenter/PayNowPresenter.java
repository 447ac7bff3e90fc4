/*
 * Submits payment evidence for an order. submitPaymentEvidence stores the evidence list, order
 * code, amount and payment value, sets the only request mode and starts the base task.
 * doInBackground forwards these values to PayNowModel, and updateView parses the reply with
 * parseResultData into a BaseResultBean for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.PayNowModel;
import com.garterex.toafrica.model.bean.PaymentEvidence;
import com.garterex.toafrica.view.IPayNowView;

import java.util.List;

public class PayNowPresenter extends BasePresenter<IPayNowView, PayNowModel, String> {

    /**
     * This is the only mode set here; with any other requestMode, doInBackground returns null and
     * updateView does nothing.
     */
    private static final int SUBPAYMENTEVIDENCE = 101;
    private List<PaymentEvidence> paymentEvidences;
    private String orderCode;
    private double paymentAmount;
    private String payment;


    public PayNowPresenter(IPayNowView mView, LayoutInflater mLayoutInflater) {
        super(mView, mLayoutInflater);
        model = new PayNowModel(this, this);
    }

    public void submitPaymentEvidence(List<PaymentEvidence> paymentEvidences,String orderCode, double paymentAmount, String payment) {
        requestMode = SUBPAYMENTEVIDENCE;
        this.paymentEvidences = paymentEvidences;
        this.orderCode = orderCode;
        this.paymentAmount = paymentAmount;
        this.payment = payment;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case SUBPAYMENTEVIDENCE:
                return model.submitPaymentEvidence(paymentEvidences,orderCode, paymentAmount, payment);
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case SUBPAYMENTEVIDENCE:
                // The cast requires parseResultData to return a BaseResultBean; any other type
                // throws ClassCastException.
                BaseResultBean subPaymentResBean = (BaseResultBean) model.parseResultData(result);
                view.submitPaymentEvidenceRes(subPaymentResBean);
                break;
        }
    }
}
