package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public class UserRegisterModel extends BaseModel {
    SendSmsResultBeen resultBean;
    UserQueryBeen queryBean;
    public SendSmsResultBeen getResultBean() {
        return resultBean;
    }

    public UserQueryBeen getQueryBean() {
        return queryBean;
    }

    public UserRegisterModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public String register( String phoneNum) {
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile",phoneNum);
        conn.putBody("templateCode","checkCode"); //短信模块类型
        return conn.doPost();
    }

    public String queryAccount(String phoneNum) {
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/selectUserByMobile");
        conn.putBody("mobile",phoneNum);
        return conn.doPost();
    }

    public String outRegister(String countryCode, String userName, String password, String outUserId, String outUserType){
        conn.reset();
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);
        return register(userName);
    }

    public void parseUserLoginData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, SendSmsResultBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseQueryUserData(String backgroundResult) {
        try {
            queryBean = FastJsonUtils.getSingleBean(backgroundResult, UserQueryBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
