/*
 * Loads one order's full detail for the supplier's uncompleted-order detail screen and forwards it
 * to the view. getOrderDetail hands the model a RequestCallback built on OrderDetailParser. That
 * callback logs the HTTP status, shows a progress dialog before the request and dismisses it
 * afterwards. It then passes either the parsed OrderDetailBean or the failure message and
 * exception to the view. The base task hooks are not used.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.ISupplierUncompletedOrderDetailView;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.parser.OrderDetailParser;

import java.io.IOException;

import okhttp3.Call;

public class SupplierUncompletedOrderDetailPresenter extends BaseFragmentPresenter<ISupplierUncompletedOrderDetailView, SupplierUncompletedOrderDetailModel, String> {
    private static final String TAG = SupplierUncompletedOrderDetailPresenter.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    private ISupplierUncompletedOrderDetailView supplierUncompletedOrderDetailView;
    private SupplierUncompletedOrderDetailModel supplierUncompletedOrderDetailModel;

    public SupplierUncompletedOrderDetailPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The view must implement ISupplierUncompletedOrderDetailView or this cast throws
        // ClassCastException; the model is also kept in a typed field for direct calls.
        supplierUncompletedOrderDetailView = (ISupplierUncompletedOrderDetailView) view;
        model = new SupplierUncompletedOrderDetailModel();
        supplierUncompletedOrderDetailModel = (SupplierUncompletedOrderDetailModel) model;

    }

    public void getOrderDetail(int merchantId, int orderId) {
        supplierUncompletedOrderDetailModel.getOrderDetail(new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The base handling runs first; the status code is then only logged.
                super.onResponse(call, response);
                int code = response.code();
                logUtils.logD("onResponse : code : " + code);
            }

            @Override
            public void onUISuccess(OrderDetailBean orderDetailBean) {
                super.onUISuccess(orderDetailBean);
                logUtils.logD("onUISuccess : " + orderDetailBean.toString());
                supplierUncompletedOrderDetailView.onUpdateOrderDetail(orderDetailBean);
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                // The message and the exception are both passed on to the view unchanged.
                logUtils.logD("onUIFailure : " + e.getMessage());
                supplierUncompletedOrderDetailView.onFailToGetOrderDetail(msg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, merchantId, orderId);
    }

    /**
     * Requests run through model callbacks instead of the base task, so these hooks return null
     * and do nothing.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
