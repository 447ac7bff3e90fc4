/*
 * Drives a goods-receipt screen with two requests, chosen by requestMode. obtainData loads the
 * order's delivery list into a ReceivedAdapter on the view. confirmData sends a received quantity
 * for one delivery and hands the parsed OrderDetailBean back to the view. Each public method
 * stores its inputs in fields, sets the mode and then starts the task run, so doInBackground and
 * updateView read whatever the last call left there.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.ReceivedAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderGoodsReceiveModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.view.IOrderGoodsReceiveView;

public class OrderGoodsReceivePresenter extends BasePresenter<IOrderGoodsReceiveView,OrderGoodsReceiveModel,String> {

    private String coderId;
    private int receiveQuantity;
    private OrderDetailBean.DeliveryBean deliveryBean;
    /**
     * These mode codes are set by obtainData and confirmData and switched on in both
     * doInBackground and updateView, so they must stay distinct.
     */
    private static final int REQUEST_MODE_RECEIVE_GOODS = 1001;
    private static final int REQUEST_MODE_CONFIRM_GOODS =  1002;

    public OrderGoodsReceivePresenter(IOrderGoodsReceiveView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderGoodsReceiveModel(this,this);
    }

    public void obtainData(String coderId){
        this.coderId = coderId;
        this.requestMode = REQUEST_MODE_RECEIVE_GOODS;
        super.exeuteMultiTasks();
    }

    public void confirmData(String quantity, OrderDetailBean.DeliveryBean deliveryBean){
        // The delivery is stored before the quantity is parsed, so it is kept even when parsing
        // fails. For example, "5" sets receiveQuantity to 5 and sends mode 1002.
        this.deliveryBean = deliveryBean;
        // Empty or non-numeric input is ignored before any task starts, so no
        // request is sent.
        try {
            this.receiveQuantity = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            return;
        }
        this.requestMode = REQUEST_MODE_CONFIRM_GOODS;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode){
            case REQUEST_MODE_RECEIVE_GOODS:
                return model.obtainData(coderId);
            case REQUEST_MODE_CONFIRM_GOODS:
                return model.confirmData(receiveQuantity,deliveryBean);
                // An unknown mode yields null, and updateView then matches no case, so nothing on
                // screen changes.
                default:
                    return null;
        }

    }

    @Override
    protected void updateView(String backgroundData) {
        switch (requestMode){
            case REQUEST_MODE_RECEIVE_GOODS:
                OrderDetailBean result  = (OrderDetailBean) model.parseResultData(backgroundData);
                // A new adapter is built from the parsed delivery list on every load, replacing
                // the list the view showed.
                ReceivedAdapter adapter = new ReceivedAdapter(layoutInflater,result.getOrderDeliveryList());
                view.setListAdapter(adapter);
                break;
            case REQUEST_MODE_CONFIRM_GOODS:
                OrderDetailBean confirmResult = (OrderDetailBean) model.parseResultData(backgroundData);
                view.obtainResultData(confirmResult);
                break;
        }
    }
}
