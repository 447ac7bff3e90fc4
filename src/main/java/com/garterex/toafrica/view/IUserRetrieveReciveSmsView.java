/*
 * SMS check step of password recovery, with the same members as the registration SMS contract:
 * captcha key, validation, phone number, setValue and the validation result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRetrieveReciveSmsView extends IView {

    void validateResult(BaseResultBean t);
    void setValue(String key);
    public String getCaptchaKey();
    public String getValidation();
    public String phoneNumber();

}
