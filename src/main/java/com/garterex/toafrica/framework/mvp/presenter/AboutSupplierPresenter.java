/*
 * Loads and shows one supplier's details. obainAboutSupplierData stores the id and starts the base
 * background task, and doInBackground fetches the data for that id off the main thread. updateView
 * then parses the response and passes it to the view.
 */
package com.garterex.toafrica.framework.mvp.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.model.AboutSupplierModel;
import com.garterex.toafrica.view.IAboutSupplierView;

import org.json.JSONObject;

public class AboutSupplierPresenter extends
        BasePresenter<IAboutSupplierView, AboutSupplierModel, String> {

    private long supplierId;

    public AboutSupplierPresenter(IAboutSupplierView view,
                                  LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The presenter is passed as both the network-exception handler and the
        // JSON-parse-exception handler of the model.
        model = new AboutSupplierModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return model.getAboutSupplierData(supplierId);
    }

    @Override
    protected void updateView(String backgroundResult) {
        // The model's parse result must be a JSONObject, or this cast fails.
        JSONObject data = (JSONObject) model.parseResultData(backgroundResult);
        view.supplyDetailsResult(data);
    }

    public void obainAboutSupplierData(long supplierId) {
        // Stored before the task starts because doInBackground reads it on the pool thread.
        this.supplierId = supplierId;
        super.exeuteMultiTasks();
    }
}
