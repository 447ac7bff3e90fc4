/*
 * Lists a user's delivery addresses page by page and deletes one by id. obtainData calls reset,
 * stores the user id, page number and size, sets requestMode to -1 and starts the base task.
 * deleteDeliveryAddress stores the id under its own request code. doInBackground calls the model's
 * list or delete method. updateView parses either reply with the same model.parseResultData call
 * and casts it to the bean type for that mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDeliveryAddressModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;
import com.garterex.toafrica.view.IOrderDeliveryAddressView;

public class OrderDeliveryAddressPresenter extends BasePresenter<IOrderDeliveryAddressView, OrderDeliveryAddressModel, String> {
    private static final int REQUEST_DELETE_ADDRESS=1003;
    private int userId;
    private int pageNo;
    private int pageSize;
    /**
     * Public, so callers can read the id of the most recent delete request.
     */
    public int id;
    public OrderDeliveryAddressPresenter(IOrderDeliveryAddressView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderDeliveryAddressModel(this, this);
    }

    public void obtainData(int userId, int pageNo, int pageSize) {
        // reset runs only before a list fetch, not before a delete.
        reset();
        requestMode = -1;
        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        super.exeuteMultiTasks();
    }
    public void deleteDeliveryAddress(int id) {
        requestMode = REQUEST_DELETE_ADDRESS;
        this.id = id;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case -1:
                jsonContent = model.getResultData(userId, pageNo, pageSize);
                break;
            case REQUEST_DELETE_ADDRESS:
                jsonContent = model.deleteDeliveryAddress(id);
                break;
        }
        return jsonContent;
    }

    /**
     * requestMode来更新页面
     *
     * @param backgroundResult
     */
    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case -1:
                ParseMultiOrderDABean orderESBean = (ParseMultiOrderDABean) model.parseResultData(backgroundResult);
                view.orderDAResult(orderESBean);
                break;
            case REQUEST_DELETE_ADDRESS:
                // Because one parse method serves both branches, it must return a BaseResultBean
                // for delete replies and a ParseMultiOrderDABean for list replies, or these casts
                // throw.
                BaseResultBean baseResultBean= (BaseResultBean) model.parseResultData(backgroundResult);
                view.deleteDelivertyResult(baseResultBean);
                break;
        }
    }
}
