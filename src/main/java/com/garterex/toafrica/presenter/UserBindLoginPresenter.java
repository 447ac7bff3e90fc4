/*
 * Runs one of two account requests, a username/password login or binding an external account to a
 * user, and hands the parsed outcome to the view. login and bind store the request kind in
 * taskType, and bind also stores its four arguments, before calling exeuteMultiTasks.
 * doInBackground then makes the matching model request, and updateView parses the reply with the
 * matching model parser. Both switch on the same taskType, so it must not change between them.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserBindLoginModel;
import com.garterex.toafrica.view.IUserBindLoginView;

public class UserBindLoginPresenter extends BasePresenter<IUserBindLoginView, UserBindLoginModel, String> {
    private static final int TASK_TYPE_LOGIN=1;
    private static final int TASK_TYPE_BIND=2;
    /**
     * -1 matches neither case, so until login or bind is called doInBackground returns null and
     * updateView does nothing.
     */
    private int taskType=-1;

    private String outUserId;

    private String outUserType;

    private String userName;

    private int userId;

    public UserBindLoginPresenter(IUserBindLoginView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserBindLoginModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (taskType){
            case TASK_TYPE_LOGIN:
                // Credentials are read from the view when the request runs, not when login is
                // called.
                result = model.login(view.getUserName(), view.getPassword());
                break;
            case TASK_TYPE_BIND:
                result = model.bind(userId,userName,outUserId,outUserType);
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String results) {
        switch (taskType){
            case TASK_TYPE_LOGIN:
                model.parseUserLoginData(results);
                view.loginResult(model.getResultBean());
                break;
            case TASK_TYPE_BIND:
                model.parseBindData(results);
                view.bindResult(model.getBindResultBean());
                break;
        }
    }

    public void login(){
        taskType=TASK_TYPE_LOGIN;
        super.exeuteMultiTasks();
    }

    public void bind(int id,String username,String outuserId,String outuserType){
        taskType=TASK_TYPE_BIND;
        userId=id;
        userName=username;
        this.outUserId=outuserId;
        outUserType=outuserType;
        super.exeuteMultiTasks();
    }
}
