/*
 * Registers an account by email. register calls exeuteMultiTasks, and doInBackground sends the
 * view's email and password to the model. updateView parses the reply with the login parser and
 * passes the result bean to the view's registerResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterByEmailModel;
import com.garterex.toafrica.view.IUserRegisterByEmailView;

/**
 * 邮箱注册-中间层
 */
public class UserRegisterByEmailPresenter extends BasePresenter<IUserRegisterByEmailView, UserRegisterByEmailModel, String> {



    public UserRegisterByEmailPresenter(IUserRegisterByEmailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model=new UserRegisterByEmailModel(this,this);
    }

    @Override
    protected String doInBackground() {
        // The email and password are read from the view when the request runs.
        return model.register(view.getEmailAddress(),view.getPassword());
    }

    @Override
    protected void updateView(String results) {

        model.parseUserLoginData(results);
        view.registerResult(model.getResultBean());

    }

    public void register() {
        super.exeuteMultiTasks();
    }
}
