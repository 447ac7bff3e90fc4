/*
 * Fragment presenter typed for IMailContactView and MailContactModel; its constructor only hands
 * the view and inflater to the base class, doInBackground returns null and updateView takes no
 * action.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactModel;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactPresenter extends BaseFragmentPresenter<IMailContactView,MailContactModel,String> {

    public MailContactPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
