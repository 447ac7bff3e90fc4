/*
 * Final registration step: it exposes the country code, phone number, user name, password and its
 * confirmation, and receives the registration result as a single-user bean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserRegisterDetailView extends IView {

    void registerResult(ParseSingleUserInfoBean t);

    String getcountryCode();

    String getphoneNumber();

    //获取用户名

    String getUserName();

    //获取密码输入框密码

    String getPassword();

    //获取确认密码输入框密码

    String getRepassword();

}
