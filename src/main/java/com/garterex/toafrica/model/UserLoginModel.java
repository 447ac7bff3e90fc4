package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.utils.TelephonInfoUtils;

import org.json.JSONObject;

public class UserLoginModel extends BaseModel {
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

    public void postData(String data, final RequestCallback<?> callback, String url, String Method) {
        httpCore.reset();
        httpCore.setFullUrl(url);
        httpCore.setMethod(Method);
        httpCore.putBody("account", data);
        httpCore.doPost(callback);
    }


    public UserLoginModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public String login(String mobile, String password) throws Exception {

        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("userName", mobile);

        conn.putBody("password", MD5Util.MD5(password));
        String deviceDevice = TelephonInfoUtils.getBrandInfo() + "-" + TelephonInfoUtils.getModelInfo();
        String deviceId = TelephonInfoUtils.getDeviceID();

        conn.putBody("deviceType", 1);
        conn.putBody("deviceName",deviceDevice );
        conn.putBody("deviceSn", deviceId);

        return conn.doPost();
    }

    public void parseUserLoginData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, ParseSingleUserInfoBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //userBind/listAll	根据第三方用户信息查询绑定的所有用户
    public String selectAccount(String outUserId, String outUserType) {

        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/userBind/listAll");
        conn.putBody("outUserId", outUserId);
        conn.putBody("outUserType", outUserType);
        String loginResult = conn.doPost();
        Log.d("ABB", loginResult);
        return loginResult;
    }

    public void parseUserSelectData(String backgroundResult) {
        try {
            UserBindDataBean = FastJsonUtils.getSingleBean(backgroundResult, ParseMultiUserBeen.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //cart/listAll	购物车查询
    public String getResultData(int userId) {
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/cart/listAll");
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    public Object parseResultDataCart(String backgroundResult) {

        ParseMultiShopcartBean queryBean = null;
        try {
            queryBean = FastJsonUtils.getSingleBean(backgroundResult, ParseMultiShopcartBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryBean;
    }

    //user/bind		用户与第三方用户绑定
    public String bind(String userId, String outUserId, String outUserType) {
        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("outUserId", outUserId);
        conn.putBody("outUserType", outUserType);
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    public void parseUserBindResult(String backgroundResult) {
        try {
            bindResult = FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUnreadMailNum(int toUserId) {
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/message/getUnReadNum");
        conn.putBody("toUserId", toUserId);
        return conn.doPost();
    }

    public int parseUnreanMailNum(String backgroundResult) {
        String message = null;
        int UnReadNum = 0;
        int code = 0;
        int UserNum = 0;

        try {
            JSONObject parseObject = new JSONObject(backgroundResult);
            message = parseObject.getString("message");
            UnReadNum = parseObject.getInt("UnReadNum");
            code = parseObject.getInt("code");

            if ("Success.".equals(message) && code == 1) {
                UserNum = UnReadNum;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserNum;
    }
}
