package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.UserLoginModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IUserLoginView;

/**
 * 登录验证中间层
 */
public class UserLoginPresenter extends BasePresenter<IUserLoginView, UserLoginModel, String> {

    /**
     * requestMode chooses between the cart count, the unread count and the login family; any other
     * value falls to the default branch.
     */
    private static final int REQUEST_MODE_CART_COUNT = 0x10B;//请求购物车数量

    private static final int REQUEST_MODE_UNREAD_MAIL_NUM = 0x10C;//获取未读消息数目

    private String openID;

    private String displayName;

    private String type;

    /**
     * In the default branch, LOGIN_TYPE_DEFAULT means phone number login and is checked before
     * requestType.
     */
    private CommonConstants.LoginType loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;


    private String requestType;

    private String userId;

    private int cartUserId;

    private int id;

    private int unreadNum;

    public UserLoginPresenter(IUserLoginView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserLoginModel(this, this);
    }

    /**
     * ub must not be null; its id is stored before the task starts because doInBackground reads
     * the field.
     */
    public void obtainCartCount(UserInfoBean ub) {
        this.requestMode = REQUEST_MODE_CART_COUNT;
        this.cartUserId = ub.getId();
        super.exeuteMultiTasks();
    }

    /**
     * Runs the request through the model with the given callback instead of the presenter's task.
     */
    public void postData(String account, RequestCallback<?> requestCallback) {
        ((UserLoginModel) model).postData(account, requestCallback, "https://api.shop.example/mc-api", "/user/isPassworkExist");
    }

    public void getUnreadMailContactNum(UserInfoBean userInfoBean) {
        this.id = userInfoBean.getId();
        this.requestMode = REQUEST_MODE_UNREAD_MAIL_NUM;
        super.exeuteMultiTasks();
    }

    public void login() {
        this.loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;
        // login() resets loginType to the default, but requestMode is left as it was; after a cart
        // or unread request it still selects that branch.
        super.exeuteMultiTasks();
    }


    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case REQUEST_MODE_CART_COUNT:
                result = model.getResultData(cartUserId);
                break;
            case REQUEST_MODE_UNREAD_MAIL_NUM:
                result = model.getUnreadMailNum(id);
                // The count is parsed on the background side and kept in a field, so updateView
                // passes it on without parsing again.
                unreadNum = model.parseUnreanMailNum(result);
                break;
            default:
                try {
                    if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                        result = model.login(view.getFullPhoneName(), view.getPassword());
                    } else if (requestType == "ISBIND") {
                        result = model.login(openID, type);
                    } else if (requestType == "SELECT") {
                        result = model.selectAccount(openID, getLoginType(loginType));
                    } else if (requestType == "OUTLOGIN") {
                        result = model.login(view.getFullPhoneName(), view.getPassword());
                    } else if (requestType == "BIND") {
                        result = model.bind(userId, openID, type);
                    }
                } catch (Exception e) {
                    // On failure result stays null and the default branch of updateView still runs
                    // with it.
                    e.printStackTrace();
                }
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case REQUEST_MODE_CART_COUNT:
                // beanCart is used without a null check, so a parse result of null throws here.
                ParseMultiShopcartBean beanCart = (ParseMultiShopcartBean) model.parseResultDataCart(backgroundResult);
                view.getCartCountSharedpreference(beanCart.getTotalNum());
                break;
            case REQUEST_MODE_UNREAD_MAIL_NUM:
                view.saveUnreadMailNumData(unreadNum);
                break;
            default:
                if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                    model.parseUserLoginData(backgroundResult);
                    view.loginResult(model.getResultBean());
                } else if (requestType == "ISBIND") {
                    model.parseUserLoginData(backgroundResult);
                    view.loginResult(model.getResultBean());
                } else if (requestType == "SELECT") {
                    model.parseUserSelectData(backgroundResult);
                    view.selectResult(model.getUserDataBean(), getLoginType(loginType), displayName, openID);
                } else if (requestType == "OUTLOGIN") {
                    model.parseUserLoginData(backgroundResult);
                    view.outLoginResult(model.getResultBean(), openID, type);
                } else if (requestType == "BIND") {
                    model.parseUserBindResult(backgroundResult);
                    view.bindResult(model.getBindResultBean());
                }
                break;
        }
    }

    public void outLogin(String openID, String type) {
        // Clearing loginType lets requestType choose the branch; the platform stays in type, which
        // is what the view is given.
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        requestType = "OUTLOGIN";
        super.exeuteMultiTasks();
    }

    public void bind(int id, String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        // The int id is turned into text, for example 7 becomes "7".
        this.userId = id + "";
        this.requestType = "BIND";
        super.exeuteMultiTasks();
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
     * Maps an outside platform to its request string; anything else, including null, gives null.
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
        this.loginType = null;
        openID = openId;
        type = outLoginType;
        requestType = "ISBIND";
        super.exeuteMultiTasks();
    }

    public void selectAccount(String openID, CommonConstants.LoginType type, String nickName) {
        // SELECT keeps the real platform, so getLoginType returns a name for the request and for
        // the view.
        this.loginType = type;
        this.openID = openID;

        this.requestType = "SELECT";
        this.displayName = nickName;
        super.exeuteMultiTasks();
    }
}
