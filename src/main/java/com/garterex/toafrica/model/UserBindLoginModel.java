/*
 * Logs a user in and binds an outside account to that user against the mc-api service. Each
 * request method runs a synchronous post on the shared conn and returns raw text, which the caller
 * passes to the matching parse method. The parse method stores its bean in a field that is read
 * later through getResultBean or getBindResultBean. A getter returns null until its parse method
 * has succeeded once.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserBindLoginModel extends BaseModel {

    /**
     * 登录结果Bean
     */
    private ParseSingleUserInfoBean resultBean;

    /**
     * 绑定结果Bean
     */
    private BaseResultBean bindResultBean;

    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }

    public BaseResultBean getBindResultBean() {
        return bindResultBean;
    }
    public UserBindLoginModel(INetWorkExcetpionHandler handler,
                              IJsonParseExceptionHandler jsonHandler) {
        super(handler, jsonHandler);
    }

    public String login(String userName, String password){
        conn.reset();
        conn.setFullURL("http://api.shop.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("userName", userName);
        // The password is hashed with MD5Util.MD5 before it goes into the body, so the plain
        // password is not sent.
        conn.putBody("password", MD5Util.MD5(password));
        return conn.doPost();
    }
    /**
     * If parsing throws, resultBean keeps its earlier value, which is null before the first
     * successful parse.
     */
    public void parseUserLoginData(String result){
        try {
            resultBean = FastJsonUtils.getSingleBean(result,ParseSingleUserInfoBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the account's userId and userName together with outUserId and outUserType; the
     * response text is returned for parseBindData.
     */
    public String bind(int userId, String userName, String outUserId, String outUserType){
        conn.reset();
        conn.setFullURL("http://api.shop.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("userId", userId);
        conn.putBody("userName", userName);
        conn.putBody("outUserId", outUserId);
        conn.putBody("outUserType", outUserType);
        return conn.doPost();
    }

    /**
     * As with parseUserLoginData, a failed parse leaves bindResultBean unchanged.
     */
    public void parseBindData(String result){
        try {
            bindResultBean = FastJsonUtils.getSingleBean(result,BaseResultBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
