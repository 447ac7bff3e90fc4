/*
 * Loads one page of a supplier's goods and hands the view both the goods and the category list
 * taken from the same response. obtainData copies its arguments into fields and starts the base
 * class task. doInBackground reads those fields to query the model, and updateView parses the
 * returned string twice: once into the goods list and once into the categories. Request mode -1 is
 * the only one handled, so both switches do nothing for any other mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierProductListModel;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.view.ISupplierProductListView;

import java.util.ArrayList;

public class SupplierProductListPresenter extends BasePresenter<ISupplierProductListView, SupplierProductListModel, String> {

    /**
     * Request parameters stored by obtainData and read by doInBackground; a later obtainData call
     * overwrites all of them.
     */
    private String requestKey;
    private int pageNo;
    private int pageSize;
    private String tag;
    private String requestOrder;
    private String requestValue;
    private long supplierId;
    private String target;


    public SupplierProductListPresenter(ISupplierProductListView pageCallBack, LayoutInflater layoutInflater) {
        super(pageCallBack, layoutInflater);

        model = new SupplierProductListModel(this, this);

    }

    public void obtainData(String requestKey, int pageNo, int pageSize, String tag, String requestValue,
                           String requestOrder, long supplierId, String target) {
        // This must be set before the task starts, since both doInBackground and updateView branch
        // on it.
        requestMode = -1;
        this.requestKey = requestKey;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.tag = tag;
        this.requestValue = requestValue;
        this.requestOrder = requestOrder;
        this.supplierId = supplierId;
        this.target = target;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        switch (requestMode) {
            case -1:
                resultData = model.getResultData(requestKey, pageNo, pageSize, tag, requestValue,
                        requestOrder, supplierId, target);
                break;
        }
        return resultData;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                SearchGoodsListBeen searchGoodsListData = (SearchGoodsListBeen) model.parseResultData(result);
                ArrayList<SupplierCategoryBeen> categoryListData = model.getCategoryData(result);
                view.goodsListResult(searchGoodsListData);
                view.categoryListResult(categoryListData);
                break;
        }
    }
}
