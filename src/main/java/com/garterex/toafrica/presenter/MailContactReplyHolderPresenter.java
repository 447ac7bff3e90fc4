/*
 * Presenter for a holder view built on BaseHolderPresenter instead of a fragment presenter,
 * creating a MailContactReplyModel from the service model package, while its doInBackground
 * returns null and updateView takes no action.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.service.model.MailContactReplyModel;
import com.garterex.toafrica.view.MailContactReplyHolderView;

public class MailContactReplyHolderPresenter extends BaseHolderPresenter<MailContactReplyHolderView,MailContactReplyModel,String> {

    public MailContactReplyHolderPresenter(MailContactReplyHolderView holder, LayoutInflater layoutInflater) {
        super(holder, layoutInflater);
        model = new MailContactReplyModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
