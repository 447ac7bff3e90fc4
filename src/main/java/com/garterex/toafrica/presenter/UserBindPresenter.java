/*
 * Binds an external account to a user id. bind stores the id, external id and type, then calls
 * exeuteMultiTasks. doInBackground runs the model's bind request, and updateView parses the reply
 * into a bind result bean for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserBindModel;
import com.garterex.toafrica.view.IUserBindView;

public class UserBindPresenter extends BasePresenter<IUserBindView, UserBindModel, String> {
    private String userId;
    private String userName;
    private String outUserId;
    private String outUserType;
    public UserBindPresenter(IUserBindView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserBindModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // The fields are read as the last bind call stored them, so a second bind overwrites the
        // first one's values.
        return model.bind(userId,userName,outUserId,outUserType);
    }

    @Override
    protected void updateView(String results) {
        model.parseBindData(results);
        view.bindResult(model.getBindResultBean());
    }

    public void bind(String id, String openID, String type){
        this.userId=id;
        this.outUserId=openID;
        this.outUserType=type;
        super.exeuteMultiTasks();
    }
}
