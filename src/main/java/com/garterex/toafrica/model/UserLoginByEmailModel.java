package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserLoginByEmailModel extends BaseModel {
    private ParseSingleUserInfoBean resultBean;
    private ParseMultiUserBeen UserBindDataBean;
    private BaseResultBean bindResult;
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public ParseMultiUserBeen getUserDataBean() {
        return UserBindDataBean;
    }
    public BaseResultBean getBindResultBean() {
        return bindResult;
    }

    public UserLoginByEmailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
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

    public String outLogin(String outUserId, String outUserType){
        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);
        return conn.doPost();
    }

    //userBind/listAll	根据第三方用户信息查询绑定的所有用户
    public String selectAccount(String outUserId, String outUserType){

        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/userBind/listAll");
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);
        String loginResult = conn.doPost();
        Log.d("ABB",loginResult);
        return loginResult;
    }

    public void parseUserSelectData(String backgroundResult) {
        try {
            UserBindDataBean = FastJsonUtils.getSingleBean(backgroundResult, ParseMultiUserBeen.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //user/bind		用户与第三方用户绑定
    public String bind(String userId, String outUserId, String outUserType){
        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);
        conn.putBody("userId",userId);
        return conn.doPost();
    }

    public void parseUserBindResult(String backgroundResult) {
        try {
            bindResult = FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
