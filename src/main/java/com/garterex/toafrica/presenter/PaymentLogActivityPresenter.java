/*
 * Connects the payment log view to the presenter base without making any requests: the constructor
 * assigns no model, doInBackground returns null, and updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.PaymentLogModel;
import com.garterex.toafrica.view.IPaymentLogView;

public class PaymentLogActivityPresenter extends BasePresenter<IPaymentLogView, PaymentLogModel, String> {

    public PaymentLogActivityPresenter(IPaymentLogView mView, LayoutInflater mLayoutInflater) {
        super(mView, mLayoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
