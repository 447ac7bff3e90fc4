package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

import java.util.List;

import org.json.JSONObject;

public class HomeModel extends BaseFragmentModel<Object> {

    private ParseSingleUserInfoBean resultBean;

    public HomeModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }

    @Override
    public String login(String accountName, String accountPwd) {
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("userName", accountName);
        conn.putBody("password", MD5Util.MD5(accountPwd));
        return conn.doPost();
    }

    @Override
    public void parseUserLoginData(String data) {
        try {
            resultBean = FastJsonUtils.getSingleBean(data, ParseSingleUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public List<? extends Object> parseResultData(String data) {
        return null;
    }

    public String getUnreadMailNum(int userId) {
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/message/getUnReadNum");
        conn.putBody("toUserId", userId);
        String resultData = conn.doPost();
        return resultData;
    }

    /**
     * 解析未读消息条数
     */
    public int parseUnreanMailNum(String data) {
        int num = 0;
        try {
            JSONObject result = new JSONObject(data);
            String message = result.getString("message");
            int UnReadNum = result.getInt("UnReadNum");
            int code = result.getInt("code");
            if ("Success.".equals(message) && code == 1) {
                num = UnReadNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public String getResultData(int userId) {
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/cart/listAll");
        conn.putBody("userId", userId);
        String resultData = conn.doPost();
        return resultData;
    }

}
