/*
 * Minimal login view contract: supplies user name and password and receives the single-user login
 * result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginChangeModeView extends IView {

    void loginResult(ParseSingleUserInfoBean t);

    String getPassword();

    String getUserName();

}
