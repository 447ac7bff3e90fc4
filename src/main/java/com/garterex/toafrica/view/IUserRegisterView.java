/*
 * First registration step: it supplies the country code and full phone number, receives a user
 * query result and an SMS send result, and also exposes outUserId and outUserType.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public interface IUserRegisterView extends IView {
    //获取电话号码国家编号

    public String getCountryCode();

    //获取电话号码

    public String getFullPhoneNumber();

    public void queryResult(UserQueryBeen t);

    public void registerResult(SendSmsResultBeen t);

    public String getOutUserId();

    public String getOutUserType();


}
