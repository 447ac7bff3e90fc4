/*
 * Presenter for choosing a logistics pickup option on a supplier order that does no work. The
 * constructor only hands the view callback and inflater to BasePresenter, doInBackground returns
 * null and updateView ignores its argument, and no model is set up here.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierOrderLogisticPickupSelectionModel;
import com.garterex.toafrica.view.ISupplierOrderLogisticPickupSelectionView;

public class SupplierOrderLogisticPickupSelectionPresenter extends BasePresenter<ISupplierOrderLogisticPickupSelectionView,SupplierOrderLogisticPickupSelectionModel,String> {


    public SupplierOrderLogisticPickupSelectionPresenter(ISupplierOrderLogisticPickupSelectionView viewCallback, LayoutInflater inflater) {
        super(viewCallback, inflater);
    }
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String resultData) {

    }
}
