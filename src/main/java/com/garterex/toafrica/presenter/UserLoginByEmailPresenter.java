/*
 * Drives email login plus the external-account flows: checking whether an external id is bound,
 * selecting an account, logging in after external sign-in, and binding. Each public trigger sets
 * loginType, requestType and the id fields, then calls exeuteMultiTasks. doInBackground and
 * updateView run the same if-chain over those fields, so the request and its parser match as long
 * as the fields stay unchanged in between. loginType is tested first: LOGIN_TYPE_DEFAULT forces
 * the email login whatever requestType holds. For that reason isBindOutLogin, bind and outLogin
 * clear loginType to null.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserLoginByEmailModel;
import com.garterex.toafrica.view.IUserLoginByEmailView;

/**
 * 邮箱登录-中间层
 */
public class UserLoginByEmailPresenter extends BasePresenter<IUserLoginByEmailView, UserLoginByEmailModel, String> {

    private String openID;

    private String displayName;

    private String type;

    /**
     * Starts at the default, so a request made before any trigger takes the email-login branch.
     */
    private CommonConstants.LoginType loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;


    /**
     * Set only by the trigger methods, to one of the literals ISBIND, SELECT, OUTLOGIN or BIND
     * that both chains compare against. It is null until an external trigger runs.
     */
    private String requestType;

    private String userId;


    public UserLoginByEmailPresenter(IUserLoginByEmailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserLoginByEmailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        try {

            // Example: selectAccount called with LOGIN_TYPE_DEFAULT sets requestType to SELECT,
            // but this first test wins, so an email login runs instead of the account selection.
            if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                result = model.login(view.getEmailAddress(), view.getPassword());
            } else if (requestType == "ISBIND") {
                // The external type string goes in the second argument of model.login, the slot
                // the email branch fills with the password.
                result = model.login(openID, type);
            } else if (requestType == "SELECT") {
                result = model.selectAccount(openID, getLoginType(loginType));
            } else if (requestType == "OUTLOGIN") {
                result = model.login(view.getEmailAddress(), view.getPassword());
            } else if (requestType == "BIND") {
                result = model.bind(userId, openID, type);
            }

        } catch (Exception e) {
            // A failing model call is only logged, so the method returns null instead of throwing.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void updateView(String results) {

        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
            model.parseUserLoginData(results);
            view.loginResult(model.getResultBean());
        } else if (requestType == "ISBIND") {
            model.parseUserLoginData(results);
            view.loginResult(model.getResultBean());
        } else if (requestType == "SELECT") {
            model.parseUserSelectData(results);
            // getLoginType is recomputed from the same loginType, so the view gets the string the
            // request used, or null for an unmapped type.
            view.selectResult(model.getUserDataBean(), getLoginType(loginType), displayName, openID);
        } else if (requestType == "OUTLOGIN") {
            model.parseUserLoginData(results);
            // loginType is null after outLogin, so the type stored by outLogin is passed to the view
            // on this path.
            view.outLoginResult(model.getResultBean(), openID, type);
        } else if (requestType == "BIND") {
            model.parseUserBindResult(results);
            view.bindResult(model.getBindResultBean());
        }

    }

    /**
     * 执行progressdialog
     */
    public final void exeuteProgressDialog() {
        viewHanlder.sendEmptyMessage(9112280);
    }

    /**
     * 取消progressdialog
     */
    public final void cancelProgressDialog() {
        viewHanlder.sendEmptyMessage(9112250);
    }

    /**
     * Resets loginType to the default so the email login runs; requestType is left as the last
     * call set it.
     */
    public void login() {
        this.loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;
        super.exeuteMultiTasks();
    }

    /**
     * Maps the four external login types to the strings passed to the model and the view.
     * LOGIN_TYPE_DEFAULT, any other value and null all give null.
     */
    private String getLoginType(CommonConstants.LoginType loginType) {
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_QQ) {
            return "qq";
        }
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_SINA_WEIBO) {
            return "sina weibo";
        }
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_WECHAT) {
            return "wechat";
        }
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_FACEBOOK) {
            return "facebook";
        }
        return null;
    }

    public void isBindOutLogin(String openId, String outLoginType) {
        // Null lets the requestType test decide, instead of the default-login branch taking over.
        this.loginType = null;
        openID = openId;
        type = outLoginType;
        requestType = "ISBIND";
        super.exeuteMultiTasks();
    }

    public void selectAccount(String openid, CommonConstants.LoginType type, String nickName) {
        this.loginType = type;
        this.openID = openid;

        this.requestType = "SELECT";
        this.displayName = nickName;
        super.exeuteMultiTasks();
    }

    public void bind(int id, String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        // Example: id 42 becomes the string "42" for the model's bind call.
        this.userId = id + "";
        this.requestType = "BIND";
        super.exeuteMultiTasks();
    }

    public void outLogin(String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        requestType = "OUTLOGIN";
        super.exeuteMultiTasks();
    }

}
