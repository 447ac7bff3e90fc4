package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserRegisterDetailModel extends BaseModel {
    ParseSingleUserInfoBean resultBean;
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public UserRegisterDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String register(String countryCode, String userName, String phoneNum, String password) {
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/register");
        conn.putBody("mobile",phoneNum);
        conn.putBody("userName",userName);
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

    public String outLoginRegister(String countryCode, String userName, String phoneNum,String password, String outUserId, String outUserType){
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/register");
        conn.putBody("mobile",phoneNum);
        conn.putBody("userName",userName);
        conn.putBody("password", MD5Util.MD5(password));
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);
        return conn.doPost();
    }
}
