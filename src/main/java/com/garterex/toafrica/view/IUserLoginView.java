/*
 * Phone login view contract that reads the phone through getFullPhoneName. It also receives a cart
 * count, an unread mail count to save, and queryUserResult, which returns a user query result
 * along with the url, userPost and countryCode.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginView extends IView {

    void bindResult(BaseResultBean bindResultBeen);

    void loginResult(ParseSingleUserInfoBean t);

    void selectResult(ParseMultiUserBeen t,String outUserId,String outUserType,String outUserName);

    String getPassword();

    /**
     * Despite its name, this method receives the count as an int argument and returns nothing.
     */
    void getCartCountSharedpreference(int count);

    String getFullPhoneName();

    void outLoginResult(ParseSingleUserInfoBean t,String outUserId,String outUserType);

    void saveUnreadMailNumData(int mailUnreadNumber);

    void queryUserResult(ParseSingleUserInfoBean result,String url, String userPost, String countryCode);

}
