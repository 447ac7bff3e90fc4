/*
 * Checks or registers a phone number, chosen by registerMode. queryAccount, register and
 * outRegister each set the mode and call exeuteMultiTasks. doInBackground sends the view's full
 * phone number to the model's query or register call, and updateView picks the matching parser and
 * view callback. Both switches read registerMode, so it must stay as set until updateView runs.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterModel;
import com.garterex.toafrica.view.IUserRegisterView;

/**
 * 注册验证中间层
 */
public class UserRegisterPresenter extends BasePresenter<IUserRegisterView, UserRegisterModel, String> {

    private static final int REGISTER_MODE_NORMAL=1;
    private static final int REGISTER_MODE_OUT_LOGIN=2;
    private static final int REGISTER_MODE_QUERY=3;
    /**
     * -1 matches no case, so until a trigger sets a mode doInBackground returns null and
     * updateView does nothing.
     */
    private int registerMode=-1;
    public UserRegisterPresenter(IUserRegisterView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model=new UserRegisterModel(this,this);
    }

    public void queryAccount(){
        registerMode=REGISTER_MODE_QUERY;
        super.exeuteMultiTasks();
    }

    public void register(){
        registerMode=REGISTER_MODE_NORMAL;
        super.exeuteMultiTasks();
    }

    public void outRegister(){
        registerMode=REGISTER_MODE_OUT_LOGIN;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        String resultData=null;
        switch (registerMode){
            case REGISTER_MODE_NORMAL:
                resultData= model.register(view.getFullPhoneNumber());
                break;
            case REGISTER_MODE_OUT_LOGIN:
                // This is the same request as the normal mode; within this class the two modes
                // behave the same.
                resultData= model.register(view.getFullPhoneNumber());
                break;
            case REGISTER_MODE_QUERY:
                resultData= model.queryAccount(view.getFullPhoneNumber());
                break;
        }
        return resultData;
    }

    @Override
    protected void updateView(String results) {
        switch (registerMode){
            case REGISTER_MODE_NORMAL:
            // Falls through so both register modes share the login parser and registerResult.
            case REGISTER_MODE_OUT_LOGIN:
                model.parseUserLoginData(results);
                view.registerResult(model.getResultBean());
                break;
            case REGISTER_MODE_QUERY:
                model.parseQueryUserData(results);
                view.queryResult(model.getQueryBean());
                break;
        }
    }
}
