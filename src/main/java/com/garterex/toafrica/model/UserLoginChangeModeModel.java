package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserLoginChangeModeModel extends BaseModel {
    private ParseSingleUserInfoBean resultBean;
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }

    public UserLoginChangeModeModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String login(String mobile, String password) throws Exception {

        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/login");

        conn.putBody("userName",mobile);

        conn.putBody("password", MD5Util.MD5(password));

        return conn.doPost();
    }

    public void parseUserLoginData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, ParseSingleUserInfoBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
