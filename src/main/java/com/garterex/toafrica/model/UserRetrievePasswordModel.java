package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;

public class UserRetrievePasswordModel  extends BaseModel {
    private BaseResultBean resultBean;

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRetrievePasswordModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String modifyPassword(String userid, String userpassword){
        conn.setFullURL("http://api.market.example/mc-api");
        conn.setMethod("/user/edit");
        conn.putBody("id",userid);
        conn.putBody("password",MD5Util.MD5(userpassword));

        return conn.doPost();
    }

    public void parseUserRetriveData(String backgroundResult) {
        try {
            resultBean = FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
