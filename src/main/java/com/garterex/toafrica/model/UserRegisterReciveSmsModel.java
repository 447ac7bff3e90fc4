package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class UserRegisterReciveSmsModel extends BaseModel {
    private BaseResultBean resultBean;

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRegisterReciveSmsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public String register(String checkCode, String cipheredSms) {
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/smsCaptcha/validateSmsCaptcha");
        conn.putBody("captchaValue",checkCode);
        conn.putBody("captchaKey",cipheredSms);
        return conn.doPost();
    }



    public String requestSms(String userName) {
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile",userName);
        conn.putBody("templateCode","checkCode"); //短信模块类型
        return conn.doPost();
    }

    public void parseUserLoginData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
