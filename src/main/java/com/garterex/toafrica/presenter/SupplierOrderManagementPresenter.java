/*
 * Presenter for the supplier order and product management screens: each public method sends one
 * request through the shared model and turns the parsed reply into calls on the view. Every
 * request gets its own anonymous RequestCallback that holds a parser for the reply and shows a
 * progress dialog before the request and dismisses it after. Order list and product actions call
 * onRefreshCompleted on both success and failure, before any other view update. The product
 * methods cast the view to SupplierProductManagementFragment, so they need that fragment as the
 * view, and they report failures through the order list failure callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.fragment.SupplierProductManagementFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierOrderManagementModel;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.parser.SupplierOrderListParser;
import com.garterex.toafrica.parser.SupplierProductListParser;
import com.garterex.toafrica.view.ISupplierOrderManagementView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SupplierOrderManagementPresenter extends BaseFragmentPresenter<ISupplierOrderManagementView, SupplierOrderManagementModel, String> {

    private static final String TAG = SupplierOrderManagementPresenter.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /**
     * The constructor argument cast once to this screen's view interface, so callbacks can call
     * its methods without casting each time.
     */
    private ISupplierOrderManagementView suplierOrderManagementView;
    /**
     * Same object as the inherited model field, kept with its concrete type; cancelOrder calls
     * through it, the other methods through model.
     */
    private SupplierOrderManagementModel supplierOrderManagementModel;


    public SupplierOrderManagementPresenter(IFragmentView fragmentView, LayoutInflater mInflater) {
        super(fragmentView, mInflater);
        // The model must be assigned before the next line casts it; the cast would otherwise see
        // whatever the base constructor left in the field.
        this.model = new SupplierOrderManagementModel();
        supplierOrderManagementModel = (SupplierOrderManagementModel) model;
        // The fragment passed in must implement ISupplierOrderManagementView, or this cast throws
        // ClassCastException when the presenter is built.
        suplierOrderManagementView = (ISupplierOrderManagementView) fragmentView;
    }

    /**
     * No background work: it returns null, and updateView below ignores its argument.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {
    }


    /**
     * Requests one page of the supplier's orders of the given type; orderType and page go to the
     * model unchanged and the reply is parsed by SupplierOrderListParser.
     */
    public void getSupplierOrderList(int orderType, int page) {
        model.getSupplierOrderList(new RequestCallback<SupplierOrderListResultBean>(new SupplierOrderListParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs the base response handling first, then only logs the HTTP status code.
                super.onResponse(call, response);
                int code = response.code();
                logUtils.logD("code : " + code);
            }

            @Override
            public void onUISuccess(SupplierOrderListResultBean orderListResultBean) {
                super.onUISuccess(orderListResultBean);
                // The refresh state ends first, then the count and then the list are updated from
                // the same parsed bean.
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onUpdateCount(orderListResultBean);
                suplierOrderManagementView.onSuccessUpdateSupplierOrderList(orderListResultBean);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                // On failure the refresh state still ends, so the view is not left waiting, and
                // the message and exception go to the view unchanged.
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shown before the request starts and dismissed in onPostExecute, so every request
                // is bracketed by the progress dialog.
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, orderType, page);
    }


    /**
     * Cancels one order by id; the reply is parsed inline with FastJsonUtils into a plain
     * BaseResultBean.
     */
    public void cancelOrder(final int orderId) {
        supplierOrderManagementModel.cancelOrder(new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {
            @Override
            public BaseResultBean parseResult(String resultJsonStr) throws Exception {
                return FastJsonUtils.getSingleBean(resultJsonStr, BaseResultBean.class);
            }
        }) {

            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                logUtils.logD("onUISuccess result bean : " + baseResultBean);
                // The bean is only logged; the view is told only that cancelling finished and gets
                // none of the reply's content.
                suplierOrderManagementView.onCancelOrderCompleted();

            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                logUtils.logD("onUIFailure result bean : " + e.getMessage());
                // Neither outcome of this request calls onRefreshCompleted, unlike the list and
                // product calls.
                suplierOrderManagementView.onFailToCancelOrder();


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
        }, orderId);
    }

    /**
     * Requests one page of the supplier's products filtered by status, with page and pageSize
     * forwarded to the model; SupplierProductListParser builds the result bean.
     */
    public void getSupplierProductList(int status, int page, int pageSize) {
        model.getSupplierProductList(new RequestCallback<ParseMultiProductMGTBean>(new SupplierProductListParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int code = response.code();
            }

            @Override
            public void onUISuccess(ParseMultiProductMGTBean parseMultiProductMGTBean) {
                super.onUISuccess(parseMultiProductMGTBean);
                // The next two calls cast the view to SupplierProductManagementFragment, so this
                // succeeds only when that fragment is the view; it updates the product count and
                // then the list.
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).onUpdateProductCount(parseMultiProductMGTBean);
                ((SupplierProductManagementFragment) suplierOrderManagementView).onSuccessUpdateSupplierProductList(parseMultiProductMGTBean);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                // Product list failures reuse the order list failure callback on the view.
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        }, status, page, pageSize);
    }

    /**
     * Takes one product off the shelf by goods id; BaseResultParser parses the reply.
     */
    public void removeOnFromShelfPresenter(String goodsId){
        model.removeOnFromShelfModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                // After ending the refresh, the fragment is told through getResultNotify(0), the
                // code it receives for this action.
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment) suplierOrderManagementView).getResultNotify(0);
            }
            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        }, goodsId);
    }

    /**
     * Sets the new flag of one product to setNew; on success the fragment gets result code 1.
     */
    public void updateSaleStatusNewPresenter(String goodsId, int setNew){
        model.updateSaleStatusNewModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int code = response.code();
            }

            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                // The refresh ends before getResultNotify(1), the same order as the other product
                // actions.
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment) suplierOrderManagementView).getResultNotify(1);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        },goodsId, setNew);
    }

    /**
     * Sets the hot flag of one product to setHot; on success the fragment gets result code 2.
     */
    public void updateSaleStatusHotPresenter(String goodsId,int setHot){
        model.updateSaleStatusHotModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment) suplierOrderManagementView).getResultNotify(2);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        },goodsId, setHot);
    }

    /**
     * Deletes the products named in goodsIds, passed to the model as one string; on success the
     * fragment gets result code 5.
     */
    public void batchDeletePresenter(String goodsIds){
        model.updateSaleStatusDeleteModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment) suplierOrderManagementView).getResultNotify(5);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        },goodsIds);
    }

    /**
     * Puts one product on the shelf by goods id; on success the fragment gets result code 4.
     */
    public void onshelfPresenter(String goodsId){
        model.onshelfModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment) suplierOrderManagementView).getResultNotify(4);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                // As with the other product actions, a failure ends the refresh and is reported
                // through the order list failure callback.
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errorMsg, e);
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
        },goodsId);
    }
}
