/*
 * First password recovery step: it supplies the country code and full phone number, then receives
 * the user query result and the SMS request result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public interface IUserRetrieveView extends IView {
    //获取电话号码国家编号

    public String getCountryCode();

    //获取电话号码

    public String getFullPhoneNumber();

    public void queryResult(UserQueryBeen t);

    public void  requestSmsResult(SendSmsResultBeen result);

}
