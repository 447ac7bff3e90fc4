/*
 * Fetches trade-term choices for editing a supplier order's delivery. getTradeTermData builds a
 * RequestCallback whose parser turns the response JSON into a list of ShipTermsTypeBean, then
 * passes the callback to SupplierOrderDeliveryEditModel. On success it keeps the first item in the
 * public shipTermsTypeBean field and gives the whole list to the view's initPopupWindow2. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute. doInBackground returns
 * null and updateView is empty, so all work goes through the callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierOrderDeliveryEditModel;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderDeliveryEditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SupplierOrderDeliveryEditPresenter extends BaseFragmentPresenter<ISupplierOrderDeliveryEditView,SupplierOrderDeliveryEditModel,String> {
    /**
     * Public so callers can read the default trade term. It stays null until a successful response
     * with at least one item, and each such response replaces it.
     */
    public ShipTermsTypeBean shipTermsTypeBean;
    private SupplierOrderDeliveryEditModel editModel;
    private ISupplierOrderDeliveryEditView editView;

    public SupplierOrderDeliveryEditPresenter(IFragmentView fragmentView, LayoutInflater inflater) {
        super(fragmentView, inflater);
        model = new SupplierOrderDeliveryEditModel();
        editModel = (SupplierOrderDeliveryEditModel)model;
        editView = (ISupplierOrderDeliveryEditView)view;
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String resultData) {

    }


    public void getTradeTermData(){

        RequestCallback callback = new RequestCallback<List<ShipTermsTypeBean>>(new SingleResultParser<List<ShipTermsTypeBean>>() {

            @Override
            public List<ShipTermsTypeBean> parseResult(String resultData) throws Exception{
                List<String> shipTermsTypeList = new ArrayList<>();
                List<ShipTermsTypeBean> list = new ArrayList<>();
                try {
                    ShipTermsTypeResultBean listBean = FastJsonUtils.getSingleBean(resultData,ShipTermsTypeResultBean.class);
                    for(ShipTermsTypeBean shipTermsTypeBean : listBean.getDataList()){
                        shipTermsTypeList.add(shipTermsTypeBean.getItemName());
                    }
                    list = listBean.getDataList();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return list;
            }
        }) {
            @Override
            public void onUISuccess(List<ShipTermsTypeBean> shipTermsTypeBeanList) {
                super.onUISuccess(shipTermsTypeBeanList);
                // A parse failure produces an empty list, which has no first element to keep.
                if (!shipTermsTypeBeanList.isEmpty()) {
                    shipTermsTypeBean = shipTermsTypeBeanList.get(0);
                }

                ArrayList shipTermsTypeList = new ArrayList<>(shipTermsTypeBeanList);
                editView.initPopupWindow2(shipTermsTypeList);

            }

            @Override
            public void onUIFailure(String errMsg, IOException ex) {
                super.onUIFailure(errMsg, ex);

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

        // The request is only sent here; results arrive later through the callback's UI methods.
        editModel.getTradeTermData(callback);
    }

}
