/*
 * View contract for email login. Besides the email and password getters and the login and bind
 * results, it receives selectResult, a multi-user result with outUserId, outUserType and
 * outUserName, and outLoginResult with the out-user id and type.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginByEmailView extends IView {
    void bindResult(BaseResultBean bindResultBeen);

    void loginResult(ParseSingleUserInfoBean t);

    void selectResult(ParseMultiUserBeen t,String outUserId,String outUserType,String outUserName);

    String getPassword();

    String getEmailAddress();

    void outLoginResult(ParseSingleUserInfoBean t,String outUserId,String outUserType);

}
