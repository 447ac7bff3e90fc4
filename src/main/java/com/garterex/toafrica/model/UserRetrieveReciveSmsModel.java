/*
 * Sends two POST requests through the inherited conn and keeps the parsed reply. The first request
 * asks the server to send a templated SMS with template code checkCode to a mobile number. The
 * second validates a code value against its key. Callers send a request, pass the returned string
 * to parseUserReciveData, and then read the outcome from getResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class UserRetrieveReciveSmsModel extends BaseModel {

    /**
     * Set only by parseUserReciveData. It stays null until a parse succeeds, and a failed parse
     * leaves it unchanged.
     */
    private BaseResultBean resultBean;

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRetrieveReciveSmsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Sets the URL, the method path and both body fields on the shared conn before posting. The
     * returned string is the raw reply, which parseUserReciveData expects.
     */
    public String verificationSms(String captchaValue, String captchaKey) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/smsCaptcha/validateSmsCaptcha");
        conn.putBody("captchaValue", captchaValue);
        conn.putBody("captchaKey", captchaKey);
        return conn.doPost();
    }

    /**
     * The username argument is sent as the mobile field. The template code is fixed, so every call
     * requests the same template.
     */
    public String requestSms(String username) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile", username);
        conn.putBody("templateCode", "checkCode");
        return conn.doPost();
    }

    /**
     * Any exception from parsing is printed and swallowed. In that case resultBean keeps whatever
     * an earlier call stored, so check it before trusting the reply.
     */
    public void parseUserReciveData(String result) {
        try {
            resultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
