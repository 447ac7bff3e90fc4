/*
 * Lists the payment receivables recorded for one order and lets the supplier confirm a single
 * receivable. Both calls hand the model a RequestCallback with an inline parser that maps the JSON
 * body through FastJsonUtils into a bean. The callback shows a progress dialog before the request,
 * dismisses it afterwards, and reports success or failure to the view. A confirmation takes a
 * receivable bean and sends its goods order code and id. The base task hooks are not used.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderReceivablesModel;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderPaymentReceivable;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierUncompletedOrderReceivablesView;

import java.io.IOException;

public class SupplierUncompletedOrderReceivablesPresenter  extends BaseFragmentPresenter<ISupplierUncompletedOrderReceivablesView, SupplierUncompletedOrderReceivablesModel, String> {

    private ISupplierUncompletedOrderReceivablesView supplierUncompletedOrderReceivablesView;
    private SupplierUncompletedOrderReceivablesModel supplierUncompletedOrderReceivablesModel;

    public SupplierUncompletedOrderReceivablesPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new SupplierUncompletedOrderReceivablesModel();
        // The view must implement ISupplierUncompletedOrderReceivablesView or this cast throws
        // ClassCastException; the typed model field avoids casting on each call.
        supplierUncompletedOrderReceivablesView = (ISupplierUncompletedOrderReceivablesView) view;
        supplierUncompletedOrderReceivablesModel = (SupplierUncompletedOrderReceivablesModel) model;
    }

    /**
     * Fetches receivables for orderCode; the whole response is parsed as a
     * ParseMultiOrderPaymentReceivable wrapper.
     */
    public void getPaymentReceivables(final String orderCode) {
        supplierUncompletedOrderReceivablesModel.getPaymentReceivables(orderCode, new RequestCallback<ParseMultiOrderPaymentReceivable>(new SingleResultParser<ParseMultiOrderPaymentReceivable>() {
            @Override
            public ParseMultiOrderPaymentReceivable parseResult(String result) throws Exception {
                ParseMultiOrderPaymentReceivable orderPaymentReceivable = FastJsonUtils.getSingleBean(result, ParseMultiOrderPaymentReceivable.class);
                return orderPaymentReceivable;
            }
        }) {

            @Override
            public void onUISuccess(ParseMultiOrderPaymentReceivable parser) {
                super.onUISuccess(parser);
                // Only the wrapper's data list reaches the view, not the wrapper itself.
                supplierUncompletedOrderReceivablesView.onSuccessUpdatePaymentReceivableList(parser.getDataList());
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                // The failure message and exception are forwarded unchanged.
                supplierUncompletedOrderReceivablesView.onFailToUpdatePaymentReceivableList(msg, e);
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
        });
    }

    /**
     * Confirms one receivable by its order code and id. The numeric id is turned into text by
     * string concatenation, so id 42 is sent as 42.
     */
    public void confirmPaymentReceivables(final OrderPaymentReceivableBean paymentReceivableBean) {
        supplierUncompletedOrderReceivablesModel.confirmPaymentReceivables(paymentReceivableBean.getGoodsOrderCode(), paymentReceivableBean.getId() + "", new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {
            @Override
            public BaseResultBean parseResult(String result) throws Exception {
                // The response is read only as a BaseResultBean and passed to the view whole.
                BaseResultBean baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
                return baseResultBean;
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean resultBean) {
                super.onUISuccess(resultBean);
                supplierUncompletedOrderReceivablesView.onSuccessComfirmPaymentReceivable(resultBean);
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                supplierUncompletedOrderReceivablesView.onFailToComfirmPaymentReceivable(msg, e);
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
        });
    }

    /**
     * Requests go through model callbacks, so the base task hooks return null and do nothing.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
