/*
 * Forwards two paged notice requests to AmanboAssistantModel. Both send the same user id, page
 * number and page size to the same base address and differ only in their method path. The caller's
 * RequestCallback receives the parsed SystemUnreadListBean, so this presenter keeps no request
 * state of its own.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.AmanboAssistantModel;
import com.garterex.toafrica.model.bean.SystemUnreadListBean;
import com.garterex.toafrica.view.IAmanboAssistantView;

/**
 * Loads the assistant (system notice) messages of a user. Both requests are asynchronous and
 * report to the caller's callback, so the background task of the base class is not used.
 */
public class AmanboAssistantPresenter extends BasePresenter<IAmanboAssistantView, AmanboAssistantModel, String> {

    /**
     * Base address shared by both requests; the model receives it together with one of the method
     * paths below.
     */
    private static final String SYSTEM_NOTICE_URL = "http://api.shop.example/mall-api";
    // New (unread) notices, shown on the first page and on pull-down.
    private static final String METHOD_NEW_MSG_LIST = "/sysNotice/newMsgList";
    // All notices, paged on pull-up.
    private static final String METHOD_MSG_LIST = "/sysNotice/msgList";

    public AmanboAssistantPresenter(IAmanboAssistantView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The presenter passes itself for both constructor arguments of the model.
        model = new AmanboAssistantModel(this, this);
    }

    public void postUnreadData(String userId, int pageNo, int pageSize, RequestCallback<SystemUnreadListBean> requestCallback) {
        // pageNo and pageSize go to the model unchanged and unchecked, so a pageNo of 0 is sent as
        // 0.
        model.postData(userId, pageNo, pageSize, requestCallback, SYSTEM_NOTICE_URL, METHOD_NEW_MSG_LIST);
    }

    public void postReadData(String userId, int pageNo, int pageSize, RequestCallback<SystemUnreadListBean> requestCallback) {
        // Same call as postUnreadData except for the method path.
        model.postData(userId, pageNo, pageSize, requestCallback, SYSTEM_NOTICE_URL, METHOD_MSG_LIST);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
