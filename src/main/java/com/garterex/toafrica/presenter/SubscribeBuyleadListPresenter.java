/*
 * Fragment presenter that asks SubscribeModel for a page of subscription entries by type, page
 * index and page size. When requestMode is -1, it passes the result string to ISubscribeView's
 * updateSubscribeListData. The model and view are kept in typed fields, so each call avoids
 * casting the generic ones.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.view.ISubscribeView;

@Deprecated
public class SubscribeBuyleadListPresenter extends BaseFragmentPresenter<ISubscribeView,SubscribeModel,String> {

    private SubscribeModel subscribeModel;

    private ISubscribeView subscribeView;

    private int type;
    private int pageIndex;
    private int pageSize;

    public SubscribeBuyleadListPresenter(IFragmentView fragmentView, LayoutInflater inflater) {
        super(fragmentView, inflater);
        model = new SubscribeModel();
        subscribeModel = (SubscribeModel) model;
        subscribeView = (ISubscribeView) view;
    }

    @Override
    protected String doInBackground() {
        // Any mode other than -1 does nothing and returns null.
        if (requestMode == -1) {
            subscribeModel.getSubscribeList(type,pageIndex,pageSize);
        }
        return null;
    }

    @Override
    protected void updateView(String resultData) {
        if (requestMode == -1) {
            subscribeView.updateSubscribeListData(resultData);
        }
    }
}
