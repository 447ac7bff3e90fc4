/*
 * Password reset step: it supplies a MendDataBean, the new password and getUserId_2, and receives
 * the reset outcome as a BaseResultBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.MendDataBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRetrievePasswordView extends IView {
    MendDataBean  getMendDataBean();

    void retriveResult(BaseResultBean baseResultBean);

    //获取密码输入框密码

    String getPassword();

    String getUserId_2();

}
