/*
 * Loads one page of the current user's buying leads. getBuyDemandListData stores the page, size
 * and status and starts the task. doInBackground queries the model, and updateView parses the
 * reply and gives it to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandManageListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;
import com.garterex.toafrica.view.IBuyDemandManageListView;

/**
 * Loads one page of the current user's own buying leads with a given status.
 */
public class BuyDemandManageListPresenter extends BaseFragmentPresenter<IBuyDemandManageListView, BuyDemandManageListModel, String> {

    /**
     * Copies of the latest request's arguments, written before the task starts and read by
     * doInBackground.
     */
    private int page;
    private int size;
    private int status;

    public BuyDemandManageListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandManageListModel(this, this);
    }

    /**
     * @param status lead status, -2 for all
     */
    public void getBuyDemandListData(int page, int size, int status) {
        this.page = page;
        this.size = size;
        this.status = status;
        requestMode = REQUEST_MODE_OBTAIN;
        exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        // The arguments are sent in the order page, size, status, and a status of -2 asks for all
        // leads.
        String result = model.getBuyDemandListData(page, size, status);
        // The view ends its loading state only when it gets an answer, so a failed request is
        // still passed on (it parses to null).
        return result == null ? "" : result;
    }

    @Override
    protected void updateView(String result) {
        // parseResultData's declared type is not this bean, so the cast fixes the result to
        // ParseMultiBuyDemandManageListItemBean. An empty reply gives null, which the view must
        // accept.
        ParseMultiBuyDemandManageListItemBean listBean = (ParseMultiBuyDemandManageListItemBean) model.parseResultData(result);
        view.updateListResult(listBean);
    }
}
