/*
 * Sets a new password. requestModifyPassword calls exeuteMultiTasks, and doInBackground sends the
 * id from the view's mend data bean with the view's password to the model. updateView parses the
 * reply and reports it through retriveResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRetrievePasswordModel;
import com.garterex.toafrica.view.IUserRetrievePasswordView;

/**
 * 找回密码-中间层
 */
public class UserRetrievePasswordPresenter extends BasePresenter<IUserRetrievePasswordView, UserRetrievePasswordModel, String> {

    public UserRetrievePasswordPresenter(IUserRetrievePasswordView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrievePasswordModel(this, this);
    }

    public void requestModifyPassword() {
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        // getMendDataBean must return a non-null bean here, or reading its id throws.
        return model.modifyPassword(view.getMendDataBean().getId(), view.getPassword());
    }

    @Override
    protected void updateView(String results) {
        model.parseUserRetriveData(results);
        view.retriveResult(model.getResultBean());
    }


}
