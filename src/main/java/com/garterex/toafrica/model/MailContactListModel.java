/*
 * Fetches one page of the current user's received or sent mails and parses the reply into a
 * ParseMultiMailContactBoxListItemBean. The user id is read from
 * CommonConstants.getUserInfoBean(), so that bean must be set before getMailContactListData runs.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;

/**
 * 邮件联系人列表的Model层
 */
public class MailContactListModel extends BaseFragmentModel<Object> {

    private static final String TAG = "MailContactListModel";

    private int PAGE_SIZE = 20;

    public MailContactListModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String resultData) {
        ParseMultiMailContactBoxListItemBean parseMultiMailContactBoxListItemBean = null;
        try {
            // A failure is printed and logged and leaves the result null; a null bean from
            // getSingleBean also ends up in this catch, because getMessage() is then called on
            // null.
            parseMultiMailContactBoxListItemBean = FastJsonUtils.getSingleBean(resultData, ParseMultiMailContactBoxListItemBean.class);
            Log.d(TAG, parseMultiMailContactBoxListItemBean.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        return parseMultiMailContactBoxListItemBean;
    }

    /**
     * 邮件联系人列表的数据获取请求
     * @param pageNum  页码
     * @param fromMailBox  收件箱或发件箱
     * @return 请求结果
     */
    public String getMailContactListData(int pageNum, int pageSize, int fromMailBox) {
        int userId = CommonConstants.getUserInfoBean().getId();
        conn.setFullURL("http://api.shop.example/mall-api");
        // fromMailBox 0 asks for received mails keyed by toUserId, and 1 asks for sent mails keyed
        // by fromUserId. Any other value sets neither the path nor a user id, only the page
        // fields.
        if (fromMailBox == 0) {
            conn.setMethod("/message/getMyReceivedMsgs");
            conn.putBody("toUserId", userId); //接收方的id
        } else if (fromMailBox == 1) {
            conn.setMethod("/message/getMySendMsgs");
            conn.putBody("fromUserId", userId);
        }
        // The page number and size are passed through without any bounds check.
        conn.putBody("pageNo", pageNum);
        conn.putBody("pageSize", pageSize);
        String parseData = conn.doPost();
        Log.d(TAG, "status ： " + fromMailBox + ", mail contact post result : " + parseData);
        return parseData;
    }
}
