/*
 * Closes an order. closeOrder sets the close request code and starts the base task. doInBackground
 * reads the order id, reason and remark from the view and sends them through the model. updateView
 * passes the model's parsed result to the view's closeResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderCloseModel;
import com.garterex.toafrica.view.IOrderCloseView;

public class OrderClosePresenter extends BasePresenter<IOrderCloseView, OrderCloseModel, String> {
    private static final int REQUEST_MODE_CLOSE = 1021;

    public OrderClosePresenter(IOrderCloseView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderCloseModel(this, this);
    }

    public void closeOrder() {
        requestMode = REQUEST_MODE_CLOSE;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case REQUEST_MODE_CLOSE:
                // The three values are read from the view inside doInBackground, not captured when
                // closeOrder is called.
                jsonContent = model.closeOrder(view.getID(), view.getReason(), view.getRemark());
                break;
        }
        return jsonContent;
    }

    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case REQUEST_MODE_CLOSE:
                view.closeResult(model.parseResultData(backgroundResult));
                break;
        }
    }
}
