/*
 * Verifies an SMS code or requests another SMS, chosen by the inherited requestMode.
 * startVerification sends the view's validation code and captcha key to the model's register call
 * and reports a parsed login result. startSmsAgain asks the model for an SMS to the view's phone
 * number and passes the new captcha key to the view through setValue. doInBackground and
 * updateView switch on the same requestMode, so it must not change between them.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.UserRegisterReciveSmsModel;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.view.IUserRegisterReciveSmsView;

/**
 * 注册验证中间层
 */
public class UserRegisterReciveSmsPresenter extends BasePresenter<IUserRegisterReciveSmsView, UserRegisterReciveSmsModel, String> {

    /**
     * These are the mode values stored in the inherited requestMode; being public, they can be
     * read outside this class.
     */
    public static final int FIRST_REQUEST_CODE = 10001;

    public static final int SECOND_REQUEST_CODE = 10002;


    public UserRegisterReciveSmsPresenter(IUserRegisterReciveSmsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRegisterReciveSmsModel(this, this);
    }

    public void startVerification() {
        requestMode = FIRST_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    public void startSmsAgain() {
        requestMode = SECOND_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                // The validation code and captcha key are read from the view when the request
                // runs.
                result = model.register(view.getValidation(), view.getCaptchaKey());
                break;
            case SECOND_REQUEST_CODE:
                result = model.requestSms(view.phoneNumber());
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String results) {
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                model.parseUserLoginData(results);
                view.validateResult(model.getResultBean());
                break;
            case SECOND_REQUEST_CODE:
                SendSmsResultBeen sendResultBeen = null;
                try {
                    sendResultBeen = FastJsonUtils.getSingleBean(results, SendSmsResultBeen.class);
                } catch (Exception e) {
                    // A parse failure is only logged and leaves sendResultBeen null.
                    e.printStackTrace();
                }
                // Example: a reply parsed with code 1 passes its captcha key to the view. Code 0
                // or a failed parse gives the view null instead.
                if (sendResultBeen != null && sendResultBeen.getCode() != 0) {
                    view.setValue(sendResultBeen.getCaptchaKey());
                } else {
                    view.setValue(null);
                }
                break;
        }
    }


}
