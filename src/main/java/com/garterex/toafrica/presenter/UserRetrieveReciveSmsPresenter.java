/*
 * Runs the SMS step of password recovery with one task and two modes. startVerification copies the
 * typed code and captcha key from the view, and startSmsAgain copies the phone number, before each
 * sets its mode and starts the task. doInBackground picks the model call by mode, and updateView
 * reads the mode again to decide how to parse and report the reply.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.UserRetrieveReciveSmsModel;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.view.IUserRetrieveReciveSmsView;

/**
 * SMS step of password recovery: checks the code the user typed, or asks for a new SMS. Same flow
 * as UserRegisterReciveSmsPresenter, on the retrieve model and view.
 */
public class UserRetrieveReciveSmsPresenter extends BasePresenter<IUserRetrieveReciveSmsView, UserRetrieveReciveSmsModel, String> {

    /**
     * FIRST checks the entered code, SECOND asks for a new SMS.
     */
    public static final int FIRST_REQUEST_CODE = 10001;

    /**
     * Asks for a new SMS to the phone number read from the view.
     */
    public static final int SECOND_REQUEST_CODE = 10002;

    /**
     * Copies read from the view on the main thread, so the background step never touches the view.
     */
    private String validation;
    private String captchaKey;
    private String phoneNumber;

    public UserRetrieveReciveSmsPresenter(IUserRetrieveReciveSmsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrieveReciveSmsModel(this, this);
    }

    public void startVerification() {
        // The view is read here on the main thread; the background task only uses the copies.
        validation = view.getValidation();
        captchaKey = view.getCaptchaKey();
        requestMode = FIRST_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    public void startSmsAgain() {
        // Only the phone number is needed to ask again; the old code and key are left as they
        // were.
        phoneNumber = view.phoneNumber();
        requestMode = SECOND_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        // Any mode other than these two returns null and sends no request.
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                result = model.verificationSms(validation, captchaKey);
                break;
            case SECOND_REQUEST_CODE:
                result = model.requestSms(phoneNumber);
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String results) {
        // The mode is read again here, so it must still hold the value set when the task started.
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                // The parsed result is kept in the model and read back through getResultBean. A
                // null bean means the view is not called.
                model.parseUserReciveData(results);
                if (model.getResultBean() != null) {
                    view.validateResult(model.getResultBean());
                }
                break;
            case SECOND_REQUEST_CODE:
                SendSmsResultBeen sendResultBeen = null;
                // A reply that cannot be parsed is logged, leaving the bean null, so the view gets
                // null below.
                try {
                    sendResultBeen = FastJsonUtils.getSingleBean(results, SendSmsResultBeen.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A code other than 0 carries the new captcha key; otherwise the view gets null and
                // reports the failure.
                if (sendResultBeen != null && sendResultBeen.getCode() != 0) {
                    view.setValue(sendResultBeen.getCaptchaKey());
                } else {
                    view.setValue(null);
                }
                break;
        }
    }
}
