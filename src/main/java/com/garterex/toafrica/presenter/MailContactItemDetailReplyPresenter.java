/*
 * Posts a mail-contact reply through the model with an asynchronous RequestCallback rather than
 * through the base class's doInBackground/updateView pair, which here return null and do nothing.
 * The callback parses the response with BaseResultParser and opens a progress dialog in
 * onPreExecute. It closes the dialog in onPostExecute and reports success or failure to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.MailContactItemDetailReplyModel;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;

import java.io.IOException;

public class MailContactItemDetailReplyPresenter extends BaseFragmentPresenter<IMailContactItemDetailReplyView, MailContactItemDetailReplyModel, String>{

    protected static final String TAG = MailContactItemDetailReplyPresenter.class.getSimpleName();

    public MailContactItemDetailReplyPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new MailContactItemDetailReplyModel(this, this);
    }
    public void postReplyData(MailContactReplayPostBean bean){
        // A fresh callback is built per call. Its UI hooks hand the parsed BaseResultBean, or the
        // error text with its IOException, to the matching view method, so each post reports its
        // own outcome.
        model.postReplyData(bean, new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean resultData) {
                view.onPostReplySuccess(resultData);
            }

            @Override
            public void onUIFailure(String error, IOException e) {
                view.onPostReplyFailed(error,e);
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                dismissProgressDialog();
            }
        });
    }
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
