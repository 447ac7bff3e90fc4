/*
 * View contract for logging in and then binding: the getters supply the credentials, while
 * loginResult and bindResult deliver the two outcomes.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserBindLoginView extends IView {
    void loginResult(ParseSingleUserInfoBean t);

    void bindResult(BaseResultBean baseResultBean);

    String getUserName();

    String getPassword();
}
