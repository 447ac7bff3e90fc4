/*
 * Registers a user from the view's country code, name, phone number and password, either as a
 * plain account or linked to an external account. startOutLoginRegister only stores the external
 * id and type and runs nothing, so it must come before startRegister for the linked path to be
 * taken. The stored values are never cleared, so later registrations on the same instance also go
 * the linked way.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterDetailModel;
import com.garterex.toafrica.view.IUserRegisterDetailView;

public class UserRegisterDetailPresenter extends BasePresenter<IUserRegisterDetailView, UserRegisterDetailModel, String> {

    private String outUserId = null;
    private String outUserType = null;

    private UserRegisterDetailModel model;

    public UserRegisterDetailPresenter(IUserRegisterDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new UserRegisterDetailModel(this, this);
    }

    public void startRegister() {
        super.exeuteMultiTasks();
    }

    public void startOutLoginRegister(String outUserId, String outUserType) {
        this.outUserId = outUserId;
        this.outUserType = outUserType;
    }

    @Override
    protected String doInBackground() {
      // The branch depends only on outUserId being null; outUserType is passed on as stored, even
      // if it is null.
      return  outUserId == null ? model.register(view.getcountryCode(), view.getUserName(), view.getphoneNumber(), view.getPassword()) :
                model.outLoginRegister(view.getcountryCode(), view.getUserName(), view.getphoneNumber(), view.getPassword(), outUserId, outUserType);
    }

    @Override
    protected void updateView(String results) {
        model.parseUserLoginData(results);
        view.registerResult(model.getResultBean());
    }

}
