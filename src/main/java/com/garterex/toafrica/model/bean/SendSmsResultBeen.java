/*
 * Adds a single string, captchaKey, to the inherited result fields; it stays null until set, so a
 * reader must check it before use.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * Result of sending an SMS code: captchaKey identifies the code when it is validated.
 */
public class SendSmsResultBeen extends BaseResultBean {

    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }
}
