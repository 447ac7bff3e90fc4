/*
 * Loads a page of order products filtered by status. obtainData stores the user id, delete flag,
 * page number, page size and status with mode -1 before starting the task run. The background and
 * view steps read those fields to fetch the raw String and show it parsed as a
 * ParseMultiOrderGoodsBean.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderProductsModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.view.IOrderProductsView;

public class OrderProductsPresenter extends BasePresenter<IOrderProductsView,OrderProductsModel,String> {

    private String userId;
    private int isDelete;
    private int pageNo;
    private int pageSize;
    private String orderStatus ;

    public OrderProductsPresenter(IOrderProductsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderProductsModel(this,this);
    }

    public void obtainData(String userId, int isDelete, int pageNo, int pageSize,String orderStatus){
        this.requestMode = -1;
        this.userId = userId;
        this.isDelete = isDelete;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.orderStatus = orderStatus;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        // Both steps check for mode -1, so any other value left in requestMode makes the run a
        // no-op.
        if(requestMode != -1) return null;
        return model.obtainData(userId, isDelete, pageNo, pageSize,orderStatus);
    }

    @Override
    protected void updateView(String backgroundData) {
        if(requestMode != -1) return;
        view.obtainResult((ParseMultiOrderGoodsBean) model.parseResultData(backgroundData));
    }
}
