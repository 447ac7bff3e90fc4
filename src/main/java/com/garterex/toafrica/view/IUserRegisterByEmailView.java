/*
 * Email registration view contract: supplies the email, the password and the repeated password,
 * and receives the registered user.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserRegisterByEmailView extends IView {
    void registerResult(ParseSingleUserInfoBean t);

    String getPassword();

    String getRepassword();

    String getEmailAddress();
}
