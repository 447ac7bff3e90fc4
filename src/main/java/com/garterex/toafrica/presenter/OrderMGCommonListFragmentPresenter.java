/*
 * Shared list loader for order-management fragments, generic in the view type so subclasses can
 * narrow it. obtainData fixes the query to the current user's first page of ten rows, with
 * isDelete 0 and the given status. It then sets mode -1 and starts the task run. The background
 * step fetches the raw String, and updateView parses it into a ParseMultiOrderMGCommonBean for the
 * view.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGCommonFragmentModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

public class OrderMGCommonListFragmentPresenter<V extends IOrderMGCommonFragmentView> extends BasePresenter<V, OrderMGCommonFragmentModel,String > {
    /**
     * Package-private query fields, filled by obtainData and read in doInBackground.
     */
    int userId;
    int pageNo;
    int pageSize;
    int isDelete;
    String orderStatus;


    public OrderMGCommonListFragmentPresenter(V view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGCommonFragmentModel(this,this);
    }


    public void obtainData(String orderStatus){

        this.userId = CommonConstants.getUserInfoBean().getId();//获取当前用户信息
        this.pageNo = 1;
        this.pageSize = 10;
        this.isDelete = 0;
        this.orderStatus = orderStatus;
        this.requestMode = -1;
        super.exeuteMultiTasks();

    }

    @Override
    protected String doInBackground() {
        if (requestMode != -1) return null;
        String result = model.obtainData(userId, pageNo, pageSize,isDelete,orderStatus);
        Log.d("sss","-------result"+result);
        return result;
    }

    @Override
    protected void updateView(String backgroundData) {
        if (requestMode != -1) return;
        view.obtainDataResult((ParseMultiOrderMGCommonBean) model.parseResultData(backgroundData));
    }
}
