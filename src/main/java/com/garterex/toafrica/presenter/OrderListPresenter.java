/*
 * Shows an order list from data the model already holds. The constructor builds the model and at
 * once wraps model.getData() in an OrderListAdapter that is set on the view, with no background
 * request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderListModel;
import com.garterex.toafrica.view.IOrderListView;

public class OrderListPresenter extends BasePresenter<IOrderListView,OrderListModel,Object> {

    public OrderListPresenter(IOrderListView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderListModel(this,this);
        setListAdapter();
    }

    /**
     * Each call creates a new adapter over the model's current data and replaces the view's
     * adapter.
     */
    public void setListAdapter(){
        baseAdapter = new OrderListAdapter(layoutInflater, model.getData());
        view.setListAdapter(baseAdapter);
    }

    @Override
    @Deprecated
    protected Object doInBackground() {
        return null;
    }

    @Override
    @Deprecated
    protected void updateView(Object backgroundData) {

    }
}
