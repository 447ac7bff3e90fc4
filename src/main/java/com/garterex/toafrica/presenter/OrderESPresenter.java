/*
 * Supplies order data to the view without a background request. setData and setListAdapter each
 * call model.parseResultData with an empty string and pass the result on. setListAdapter first
 * wraps it in an OrderESListAdapter stored in the base-class baseAdapter field. The result type
 * parameter is Object, and the background hooks return null and take no action.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderESListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderESModel;
import com.garterex.toafrica.view.IOrderESView;

public class OrderESPresenter extends BasePresenter<IOrderESView, OrderESModel, Object> {
    public OrderESPresenter(IOrderESView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderESModel(this, this);
    }

    public void setData() {
        // Each call parses again, so setData and setListAdapter each trigger their own
        // parseResultData call.
        view.setData(((OrderESModel) model).parseResultData(""));
    }

    public void setListAdapter() {
        baseAdapter = new OrderESListAdapter(layoutInflater, ((OrderESModel) model).parseResultData(""));
        view.setListAdapter(baseAdapter);
    }

    @Override
    protected Object doInBackground() {
        return null;
    }

    @Override
    protected void updateView(Object backgroundResult) {

    }
}
