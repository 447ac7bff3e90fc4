/*
 * Serves the supplier order detail screen with three server actions: fetching an order, confirming
 * it and cancelling it. Each is sent through SupplierOrderDetailModel with its own anonymous
 * RequestCallback. Every callback shows a progress dialog in onPreExecute and dismisses it in
 * onPostExecute, then reports success or failure to ISupplierOrderDetailView through a matching
 * pair of methods. Confirming first builds a SupplierOrderConfirmBean from the loaded
 * OrderDetailBean, using the per-item strings the model derives from the order. doInBackground and
 * updateView are empty, so all results come through the callbacks.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierOrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmResultBean;
import com.garterex.toafrica.parser.OrderDetailParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderDetailView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SupplierOrderDetailPresenter extends BaseFragmentPresenter<ISupplierOrderDetailView, SupplierOrderDetailModel, String> {
    /**
     * Tag passed to LogUtils so this presenter's debug lines can be filtered.
     */
    private static final String TAG = "SupplierOrderDetailPresenter";

    /**
     * Typed copies of the generic model and view, cast once in the constructor so the callbacks
     * can call model and view methods directly.
     */
    private SupplierOrderDetailModel supplierOrderDetailModel;
    private ISupplierOrderDetailView supplierOrderDetailView;
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    public SupplierOrderDetailPresenter(IFragmentView fragmentView, LayoutInflater inflater) {
        super(fragmentView, inflater);
        model = new SupplierOrderDetailModel();
        supplierOrderDetailModel = (SupplierOrderDetailModel) model;
        supplierOrderDetailView = (ISupplierOrderDetailView) view;
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String resultData) {

    }

    /**
     * Delegates to the model, which returns a string-keyed map. buildConfirmOrderBean reads the
     * itemIdPrice, itemIdQuantity, itemIdTotalVolume and itemIdTotalWeight entries from it.
     */
    public Map<String, String> buildProductitems(OrderDetailBean orderDetailBean) {
        return supplierOrderDetailModel.buildProductitems(orderDetailBean);
    }


    public void getOrderDetail(int userId, int orderId) {

        // OrderDetailParser turns the response into the OrderDetailBean that onUISuccess receives.
        RequestCallback callback = new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {

            @Override
            public void onUISuccess(OrderDetailBean orderDetailBean) {
                super.onUISuccess(orderDetailBean);
                logUtils.logD("onUISuccess : " + orderDetailBean.toString());
                supplierOrderDetailView.onUpdateOrderDetail(orderDetailBean);
            }

            @Override
            public void onUIFailure(String errMsg, IOException ex) {
                super.onUIFailure(errMsg, ex);
                logUtils.logD("onUIFailure : " + ex.getMessage());
                supplierOrderDetailView.onFailToGetOrderDetail(errMsg, ex);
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

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int responseCode = response.code();
                logUtils.logD("onResponse : code : " + responseCode);
            }
        };

        // Returns at once; the order detail arrives through the callback above.
        supplierOrderDetailModel.getOrderDetail(callback, userId, orderId);
    }


    /**
     * Combines the four per-item strings from buildProductitems with the order and its logistics
     * record, both taken straight from orderDetailBean. A key absent from the map passes null to
     * that setter.
     */
    public SupplierOrderConfirmBean buildConfirmOrderBean(OrderDetailBean orderDetailBean) {
        SupplierOrderConfirmBean supplierOrderConfirmBean = new SupplierOrderConfirmBean();

        Map<String, String> mapItem = buildProductitems(orderDetailBean);

        supplierOrderConfirmBean.setItemIdPrice(mapItem.get("itemIdPrice"));
        supplierOrderConfirmBean.setItemIdQuantity(mapItem.get("itemIdQuantity"));
        supplierOrderConfirmBean.setItemIdTotalVolume(mapItem.get("itemIdTotalVolume"));
        supplierOrderConfirmBean.setItemIdTotalWeight(mapItem.get("itemIdTotalWeight"));

        supplierOrderConfirmBean.setOrder(orderDetailBean.getOrder());
        supplierOrderConfirmBean.setOrderLogistics(orderDetailBean.getOrderLogistics());

        return supplierOrderConfirmBean;
    }
    //调用确认订单的请求
    public void confirmOrder(final OrderDetailBean orderDetailBean) {

        // Maps the response JSON straight onto SupplierOrderConfirmResultBean, without catching
        // parse exceptions.
        RequestCallback callback = new RequestCallback<SupplierOrderConfirmResultBean>(new SingleResultParser<SupplierOrderConfirmResultBean>() {
            @Override
            public SupplierOrderConfirmResultBean parseResult(String resultData) throws Exception {
                return FastJsonUtils.getSingleBean(resultData, SupplierOrderConfirmResultBean.class);
            }
        }) {
            @Override
            public void onUISuccess(SupplierOrderConfirmResultBean supplierOrderConfirmResultBean) {
                super.onUISuccess(supplierOrderConfirmResultBean);
                logUtils.logD(supplierOrderConfirmResultBean.toString());
                // The view is told only that confirmation finished; the result bean is logged but
                // not passed on.
                supplierOrderDetailView.onConfirmOrderCompleted();
            }

            @Override
            public void onUIFailure(String errMsg, IOException ex) {
                super.onUIFailure(errMsg, ex);
                supplierOrderDetailView.onFailToConfirmOrder(errMsg, ex);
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
        };

        // The confirm body is built before the request is sent, so it reflects orderDetailBean as
        // it is at the moment of this call.
        supplierOrderDetailModel.confirmOrder(callback, buildConfirmOrderBean(orderDetailBean));
    }

    public void cancelOrder(final OrderDetailBean orderDetailBean) {

        // Same pattern as confirmOrder, but the response is parsed as a plain BaseResultBean.
        RequestCallback callback = new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {

            @Override
            public BaseResultBean parseResult(String resultData) throws Exception {
                return FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                logUtils.logD("onUISuccess result bean : " + baseResultBean);
                supplierOrderDetailView.onCancelOrderCompleted();
            }

            @Override
            public void onUIFailure(String errMsg, IOException ex) {
                super.onUIFailure(errMsg, ex);
                logUtils.logD("onUIFailure result bean : " + ex.getMessage());
                // Unlike the other failure paths, no message or exception reaches the view here.
                supplierOrderDetailView.onFailToCancelOrder();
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
        };

        // Only the order id is sent, boxed into an Integer for the model call. A null order from
        // getOrder would throw here before any request starts.
        supplierOrderDetailModel.cancelOrder(callback, new Integer(orderDetailBean.getOrder().getId()));

    }


}
