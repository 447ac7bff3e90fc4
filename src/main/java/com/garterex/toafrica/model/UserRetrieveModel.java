package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public class UserRetrieveModel extends BaseModel {

    private UserQueryBeen resultBean;
    private SendSmsResultBeen smsBeen;


    public UserQueryBeen getResultBean() {
        return resultBean;
    }
    public SendSmsResultBeen getSmsBean() {  return smsBeen;}

    public UserRetrieveModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String retrieveData(String userName){
        conn.reset();
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/selectUserByMobile");
        conn.putBody("mobile",userName);
        return conn.doPost();

    }

    public void parseUserQueryData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, UserQueryBeen.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String requestSms(String userName) {
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile",userName);
        conn.putBody("templateCode","checkCode"); //短信模块类型
        return conn.doPost();
    }


    public void parseRequestSmsData(String backgroundResult) {
        try {
            smsBeen = FastJsonUtils.getSingleBean(backgroundResult, SendSmsResultBeen.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
