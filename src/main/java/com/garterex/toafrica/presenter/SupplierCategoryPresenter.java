/*
 * Loads a list of supplier categories. obtainData stores the six request parameters in fields and
 * starts the base task, and doInBackground passes them unchanged to
 * SupplierCategoryModel.getResultData. updateView then converts the returned string with
 * getCategoryData and hands the resulting list to the view's categoryListResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierCategoryModel;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.view.ISupplierCategoryView;

import java.util.ArrayList;

public class SupplierCategoryPresenter extends BasePresenter<ISupplierCategoryView, SupplierCategoryModel, String> {
    private String requestKey;
    private int pageNo;
    private int pageSize;
    private String tag;
    private long supplierId;
    private String target;

    public SupplierCategoryPresenter(ISupplierCategoryView viewCallback, LayoutInflater inflater) {
        super(viewCallback, inflater);
        model = new SupplierCategoryModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // There is a single request type, so no requestMode switch is needed.
        return model.getResultData(requestKey, pageNo, pageSize, tag, supplierId, target);
    }

    @Override
    protected void updateView(String resultData) {
        ArrayList<SupplierCategoryBeen> showDatas = model.getCategoryData(resultData);
        view.categoryListResult(showDatas);
    }

    /**
     * Fields are written before exeuteMultiTasks because doInBackground reads them instead of
     * taking arguments. A second call overwrites all six values.
     */
    public void obtainData(String requestKey, int pageNo, int pageSize, String tag, long supplierId, String target) {
        this.requestKey = requestKey;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.tag = tag;
        this.supplierId = supplierId;
        this.target = target;

        super.exeuteMultiTasks();
    }
}
