/*
 * Posts the contact form through the model with a callback instead of the base task. The callback
 * shows the progress dialog before the request and dismisses it after. The outcome goes to one of
 * the two post methods on the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyContactModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.view.IBuyContactView;

import java.io.IOException;

/**
 * Sends the contact form (message plus attachments) asynchronously and reports the outcome to the
 * view, with the progress dialog shown while the request runs.
 */
public class BuyContactPresenter extends BaseFragmentPresenter<IBuyContactView, BuyContactModel, String> {

    public BuyContactPresenter(IBuyContactView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The model takes no presenter arguments, because the result arrives through the callback
        // passed to postData.
        model = new BuyContactModel();
    }

    /**
     * @param mode 4 applies for support services; other modes contact the buyer or supplier
     */
    public void postData(BuyDemandContactBuyerDataBean contactPostBean, int mode) {
        // The mode is passed on to the model unchanged, and BaseResultParser turns the reply into
        // a BaseResultBean.
        model.postData(contactPostBean, mode, new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                // The dialog shown in onPreExecute is dismissed here, so it closes on success and
                // on failure alike.
                dismissProgressDialog();
            }

            @Override
            public void onUISuccess(BaseResultBean resultBean) {
                super.onUISuccess(resultBean);
                // The bean is passed on without checking its code, so the view must judge whether
                // the server accepted the message.
                view.onPostDataSuccess(resultBean);
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                view.onPostDataFailed(msg, e);
            }
        });
    }

    @Override
    protected String doInBackground() {
        // No work runs in the base task, because the post is driven by the callback above.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
