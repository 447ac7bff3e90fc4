/*
 * Looks up an account by phone number, or requests an SMS for password recovery, chosen by the
 * inherited requestMode. retrieve and requestSms set the mode and call exeuteMultiTasks.
 * doInBackground sends the view's full phone number to the matching model call, and updateView
 * uses the matching parser and view callback. requestMode must not change between the two.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRetrieveModel;
import com.garterex.toafrica.view.IUserRetrieveView;

/**
 * 用户找回密码中间层
 */
public class UserRetrievePresenter extends BasePresenter<IUserRetrieveView, UserRetrieveModel, String> {

    private static final int REQUEST_MODE_RETRIEVE = 1;
    private static final int REQUEST_MODE_SMS = 2;

    public UserRetrievePresenter(IUserRetrieveView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrieveModel(this, this);
    }

    public void retrieve() {
        requestMode = REQUEST_MODE_RETRIEVE;
        super.exeuteMultiTasks();
    }


    public void requestSms() {
        requestMode = REQUEST_MODE_SMS;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        // A requestMode matching neither constant gives a null result, and updateView then does
        // nothing.
        switch (requestMode) {
            case REQUEST_MODE_RETRIEVE:
                result = model.retrieveData(view.getFullPhoneNumber());
                break;
            case REQUEST_MODE_SMS:
                result = model.requestSms(view.getFullPhoneNumber());
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String results) {
        switch (requestMode) {
            case REQUEST_MODE_RETRIEVE:
                model.parseUserQueryData(results);
                view.queryResult(model.getResultBean());
                break;
            case REQUEST_MODE_SMS:
                model.parseRequestSmsData(results);
                view.requestSmsResult(model.getSmsBean());
                break;
        }
    }


}
