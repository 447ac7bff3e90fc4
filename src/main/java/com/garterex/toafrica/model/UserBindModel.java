package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

public class UserBindModel extends  BaseModel {

    private BaseResultBean bindResultBean;

    public UserBindModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public BaseResultBean getBindResultBean() {
        return bindResultBean;
    }

    //绑定
    public String bind(String userId, String userName, String outUserId, String outUserType) {
        return null;
    }

    public void parseBindData(String backgroundResult) {

    }


}
