/*
 * Loads a page of the buyer's order list without a progress dialog, filtered by status, supplier
 * name, order code and time range. obtainData maps the displayed status label to the server code
 * through judgeOrderStatus, stores the filters in fields and sets mode -1. doInBackground passes
 * the filters to the model, and updateView parses the reply into a BuyerListSumBean for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.OrderMGPendingListModel;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.view.IOrderMGPendingListFragmentView;

public class OrderMGPendingListPresenter extends BaseFragmentPresenter<IOrderMGPendingListFragmentView, OrderMGPendingListModel,String> {

    private int userId;
    private int pageNo;
    private int pageSize;
    private int isDelete;
    /**
     * Defaults to "pending" until obtainData overwrites it. paymentStatus and shippingStatus are
     * never set in this class, so they are always sent as null.
     */
    private String orderStatus="pending";
    private String paymentStatus=null;
    private String shippingStatus=null;
    private String orderCode=null;
    private String beginTime=null;
    private String endTime=null;
    private String supplierUserName=null;


    public OrderMGPendingListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGPendingListModel(this,this);
    }

    @Override
    protected String doInBackground() {
        if(requestMode != -1) return null;
        return model.obtainData(userId,pageNo,pageSize,isDelete,orderStatus,paymentStatus,shippingStatus,supplierUserName,orderCode,beginTime,endTime);
    }

    @Override
    protected void updateView(String backgroundData) {
        if(requestMode != -1) return;
        view.obtainDataResult((BuyerListSumBean) model.parseResultData(backgroundData));
    }

    /**
     * 返回给后台的订单状态：(orderStatus字段：all - 所有, cancel - 订单废弃, complete - 交易完成, pending - 等待供应商确认, unfinished - 交易中)
     */
    public String judgeOrderStatus(String status){
        // The label match is exact and case-sensitive. An unknown label gives null, which becomes
        // the orderStatus sent to the model. A null label throws NullPointerException.
        if(status.equals("All")){
            return "all";
        }else if(status.equals("Pending Confirm")){
            return "pending";
        }else if(status.equals("Unfinished")){
            return "unfinished";
        }else if(status.equals("Completed")){
            return "complete";
        }else if(status.equals("Canceled")){
            return "cancel";
        }else{
            return null;
        }
    }


    public void obtainData(int userId, int pageNo, int pageSize, int isDelete, String orderStatus,String supplierUserName,String orderCode,String beginTime,String endTime) {
        // The userId and isDelete arguments are not used: the id always comes from the current
        // user info, and isDelete is fixed at 0. For example, a status of "Completed" is stored as
        // "complete".
        this.userId = CommonConstants.getUserInfoBean().getId();//获取当前用户信息
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.isDelete = 0;
        this.orderStatus = judgeOrderStatus(orderStatus);
        this.supplierUserName = supplierUserName;
        this.orderCode = orderCode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.requestMode = -1;
        super.exeuteMultiTasksNoDiaLog();
    }

}
