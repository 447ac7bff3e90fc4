/*
 * Presenter for the supplier order screen that only installs a SupplierOrderModel; it does no
 * background work, since doInBackground returns null and updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierOrderModel;
import com.garterex.toafrica.view.ISupplierOrderView;

public class SupplierOrderPresenter extends BaseFragmentPresenter<ISupplierOrderView, SupplierOrderModel, String> {


    public SupplierOrderPresenter(IFragmentView fragmentView, LayoutInflater mInflater) {
        super(fragmentView, mInflater);
        this.model = new SupplierOrderModel();
    }


    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {
    }
}
