/*
 * Loads one mail item's detail from the inbox or outbox and fetches the user's unread mail count.
 * initMailContactData and getUnreadMailContactNum store their inputs, set requestMode and start
 * the base task. doInBackground fetches by mode, and updateView casts the view to
 * IMailContactItemView to show the detail or save the count.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactItemModel;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IMailContactItemView;

/**
 * 发件箱和收件箱里面的具体内容界面
 */
public class MailContactItemDetailPresenter extends
		BaseFragmentPresenter<IMailContactItemView, MailContactItemModel, String> {

	private int mailCategory;
	private int itemId;
	/** 获取收件箱未读邮件 */
	private static final int REQUEST_MODE_UNREAD_MAIL_NUM = 10001;
	private int id;
	private int unreadMailNum;

	public MailContactItemDetailPresenter(IFragmentView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new MailContactItemModel(this, this, this);
	}

	/**
	 * 初始化客户端 Mail 内容数据
	 */
	public void initMailContactData(int itemId, int mailCategory) {
		this.itemId = itemId;
		this.mailCategory = mailCategory;
		requestMode = -1;
		exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String result = null;
		switch (requestMode) {
		case -1:
			result = model.getMailContactItemData(itemId, mailCategory);
			break;
		/** 获取收件箱未读邮件数 */
		case REQUEST_MODE_UNREAD_MAIL_NUM:
			result = model.getUnreadMailNum(id);
			// The count is parsed in the background step and stored in unreadMailNum, so
			// updateView only forwards the number.
			unreadMailNum = model.parseUnreanMailNum(result);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		/** 发件箱/收件箱的邮件详情 */
		case -1:
			MailContactBoxListItemBean itemLists = (MailContactBoxListItemBean) model
					.parseResultData(backgroundResult);
			((IMailContactItemView) view)
					.updateMailContactInOutBoxItemDetailView(itemLists);
			break;
		/** 获取收件箱未读邮件数 */
		case REQUEST_MODE_UNREAD_MAIL_NUM:
			// This branch dismisses the progress dialog itself before passing the count to the
			// view.
			dismissProgressDialog();
			((IMailContactItemView) view).saveUnreadMailNumData(unreadMailNum);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取未读邮件
	 */
	public void getUnreadMailContactNum(UserInfoBean bean) {
		// A null bean starts no request and leaves requestMode unchanged.
		if (null != bean) {
			id = bean.getId();
			requestMode = REQUEST_MODE_UNREAD_MAIL_NUM;
			super.exeuteMultiTasks();
		}
	}

	/**
	 * 设置url 的前缀
	 */
	public String setAttachmentFileUrlPrefix(String string) {
		((IMailContactItemView) view).setUrlPrefix(string);
		// Returns its argument unchanged after handing it to the view as the URL prefix.
		return string;
	}
}
