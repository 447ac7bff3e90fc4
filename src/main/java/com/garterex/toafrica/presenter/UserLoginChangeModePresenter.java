/*
 * Performs a username/password login. login calls exeuteMultiTasks, doInBackground reads the
 * credentials from the view and calls the model, and updateView parses the reply and hands the
 * result bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserLoginChangeModeModel;
import com.garterex.toafrica.view.IUserLoginChangeModeView;

public class UserLoginChangeModePresenter extends BasePresenter<IUserLoginChangeModeView, UserLoginChangeModeModel, String> {

    public UserLoginChangeModePresenter(IUserLoginChangeModeView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserLoginChangeModeModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        try {
            result = model.login(view.getUserName(), view.getPassword());
        } catch (Exception e) {
            // An exception leaves result null rather than propagating out of the background step.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void updateView(String results) {
        model.parseUserLoginData(results);
        view.loginResult(model.getResultBean());
    }

    public void login() {
        super.exeuteMultiTasks();
    }
}
