/*
 * Fetches the order-management summary for a user without a progress dialog. obtainData stores the
 * id, sets mode -1 and starts the task run. doInBackground gets the raw String from the model and
 * logs it, and updateView parses it into a ParseMultiOrderManagementBean for the view.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderManagementFragmentModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;
import com.garterex.toafrica.view.IOrderManagementView;

public class OrderManagementFragmentPresenter extends BasePresenter<IOrderManagementView,OrderManagementFragmentModel,String> {

    private String userId;

    public OrderManagementFragmentPresenter(IOrderManagementView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderManagementFragmentModel(this,this);
    }

    public void obtainData(String userId){
        this.requestMode = -1;
        this.userId = userId;
        super.exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        // Any mode but -1 skips the fetch and yields null. updateView makes the same check, so
        // such a run shows nothing.
        if(requestMode != -1) return null;
        String result = model.obtianData(userId);
        Log.d("sss","ordermanagementfrag--------:"+result);

        return result;
    }

    @Override
    protected void updateView(String backgroundData) {
        if(requestMode != -1) return;
        view.obtainDataResult((ParseMultiOrderManagementBean) model.parseResultData(backgroundData));
    }
}
