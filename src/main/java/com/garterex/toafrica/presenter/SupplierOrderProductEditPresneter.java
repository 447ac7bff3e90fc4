/*
 * Presenter for editing a product in a supplier order that sets no model of its own, does no
 * background work and ignores updateView results.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierOrderProductEditModel;
import com.garterex.toafrica.view.ISupplierOrderProductEditView;

public class SupplierOrderProductEditPresneter extends BaseFragmentPresenter<ISupplierOrderProductEditView, SupplierOrderProductEditModel, String> {


    /**
     * Only calls the base constructor, so the model field keeps whatever value that constructor
     * sets, and no view or model reference is cast here.
     */
    public SupplierOrderProductEditPresneter(IFragmentView fragmentView, LayoutInflater mInflater) {
        super(fragmentView, mInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
