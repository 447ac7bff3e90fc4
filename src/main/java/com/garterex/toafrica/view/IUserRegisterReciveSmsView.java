/*
 * SMS check step of registration: it exposes the captcha key, the entered validation and the phone
 * number, accepts a key through setValue, and receives the validation result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRegisterReciveSmsView extends IView {

    void validateResult(BaseResultBean t);
    void setValue(String key);
    String getCaptchaKey();
    String getValidation();
    String phoneNumber();

}
