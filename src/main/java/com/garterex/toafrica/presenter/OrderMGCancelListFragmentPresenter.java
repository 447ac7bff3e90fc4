/*
 * Presenter for the cancelled-orders fragment view. It builds no model, and its background and
 * view steps are empty, so a task run yields null and leaves the view untouched.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGCancelFragmentModel;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

public class OrderMGCancelListFragmentPresenter extends BasePresenter<IOrderMGCommonFragmentView, OrderMGCancelFragmentModel,String > {
    public OrderMGCancelListFragmentPresenter(IOrderMGCommonFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }


    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundData) {

    }
}
