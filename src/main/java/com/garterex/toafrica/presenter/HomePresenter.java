/*
 * Drives the home screen's background requests for user login and the unread inbox mail count.
 * Each entry point stores its inputs, sets requestMode and starts the base task; doInBackground
 * fetches by mode and updateView reports by the same mode. For login, the model both parses the
 * reply and holds the resulting bean, so parseUserLoginData must run before getResultBean.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.HomeModel;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IHomeView;

/** 首页的 Presenter */
public class HomePresenter extends
		BaseFragmentPresenter<IHomeView, HomeModel, String> {
	private String TAG = HomePresenter.class.getSimpleName();
	String userName;
	String password;
	private static final int REQUEST_MODE_CART_COUNT = 267;
	private int cartUserId;
	private int id;
	private int unreanMailNum;
	/** 获取收件箱未读邮件 */
	public static final int REQUEST_MODE_GET_MAIL_NUMBER_INFO = 10001;
	
	public HomePresenter(IFragmentView view, LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new HomeModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String result = null;
		switch (requestMode) {
		case -1:
			result = model.login(userName, password);
			break;
			
		case REQUEST_MODE_CART_COUNT:
			
			break;
			
		case REQUEST_MODE_GET_MAIL_NUMBER_INFO :
			result = model.getUnreadMailNum(id);
			// The count is parsed during the background step and kept in unreanMailNum, so
			// updateView only passes the stored number to the view; the raw reply is still
			// returned.
			unreanMailNum = model.parseUnreanMailNum(result);
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void login(String userName, String password) {
		requestMode = -1;
		this.userName = userName;
		this.password = password;
		super.exeuteMultiTasksNoDiaLog();
	}
	
	/** 获取收件箱未读邮件 */
	public void getMailNumInfo(int id) {
		this.id = id;
		requestMode = REQUEST_MODE_GET_MAIL_NUMBER_INFO;
		super.exeuteMultiTasksNoDiaLog();
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case -1:
			model.parseUserLoginData(backgroundResult);
			view.loginResult(model.getResultBean());
			break;
		case REQUEST_MODE_CART_COUNT:

			break;
		case REQUEST_MODE_GET_MAIL_NUMBER_INFO :
			((IHomeView) view).saveUnreadMailNumData(unreanMailNum);
			break;
		default:
			break;
		}
	}
	public void obtainCartCount(UserInfoBean userInfoBean) {
		requestMode = REQUEST_MODE_CART_COUNT;
		cartUserId = userInfoBean.getId();
		super.exeuteMultiTasks();
	}
}
