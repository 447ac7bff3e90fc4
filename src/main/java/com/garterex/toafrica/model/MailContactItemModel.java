/*
 * Loads one mail's full content for the detail screen and the current user's unread mail count.
 * getMailContactItemData posts the message id and box type and returns raw JSON. parseResultData
 * reads the reply's "data" object into a MailContactBoxListItemBean and first passes the reply's
 * "urlPrefix" to the presenter given at construction, as the attachment file URL prefix.
 * getUnreadMailNum and parseUnreanMailNum form a separate request/parse pair that yields 0 on any
 * failure.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailPresenter;

import org.json.JSONException;

/**
 * 邮件具体内容详情界面的Model层
 */
public class MailContactItemModel extends BaseFragmentModel<Object> {

    private static final String TAG = "MailContactItemModel";

    /**
     * Receives the attachment URL prefix during parsing; it is used without a null check, so it
     * must be non-null before parseResultData runs.
     */
    private MailContactItemDetailPresenter presenter;

    public MailContactItemModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler, MailContactItemDetailPresenter presenter) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        this.presenter = presenter;
    }

    @Override
    public Object parseResultData(String resultData) {
        JSONObject jsonObject = JSON.parseObject(resultData);
        String detailLists = jsonObject.getString("data");
        String urlPrefix = jsonObject.getString("urlPrefix");
        // The prefix is passed on before the bean is parsed, so the presenter gets it even when
        // the "data" part fails to parse.
        presenter.setAttachmentFileUrlPrefix(urlPrefix);
        MailContactBoxListItemBean mailContactBoxListItemBean = null;
        try {
            // Only the "data" field becomes the bean; a parse failure is printed and logged and
            // leaves the result null.
            mailContactBoxListItemBean = FastJsonUtils.getSingleBean(detailLists, MailContactBoxListItemBean.class);
            Log.d(TAG, mailContactBoxListItemBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        return mailContactBoxListItemBean;
    }

    /**
     * 邮件联系人列表获取每一条邮件具体内容的数据请求
     * @param id  每一封具体内容邮件的 id
     * @param status   收件箱/发件箱
     */
    public String getMailContactItemData(int id, int status) {
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/message/view");
        // A status of any value other than 0 or 1 puts no viewType in the body at all.
        if (status == 0) {
            conn.putBody("viewType", "receive"); //收件箱
        } else if (status == 1) {
            conn.putBody("viewType", "send"); //发件箱
        }
        conn.putBody("messageId", id);
        String detailList = conn.doPost();
        Log.d(TAG, "mail contact inbox view result : " + detailList);
        return detailList;
    }

    /**
     * 获取未读邮件数量
     * @param id  当前登录的用户 id
     */
    public String getUnreadMailNum(int id) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/message/getUnReadNum");
        conn.putBody("toUserId", id);
        return conn.doPost();
    }

    /**
     * 解析未读邮件的请求结果
     * @param result  请求回传的数据
     */
    public int parseUnreanMailNum(String result) {
        // Starts at 0 and is set back to 0 whenever message is not "Success.", code is not 1, or a
        // key is missing or malformed, so a failed reply never produces a nonzero count.
        int unReadNum = 0;
        org.json.JSONObject unReadjsonObject;
        try {
            unReadjsonObject = new org.json.JSONObject(result);
            String message = unReadjsonObject.getString("message");
            unReadNum = unReadjsonObject.getInt("UnReadNum");
            int code = unReadjsonObject.getInt("code");
            if ("Success.".equals(message) && code == 1) {
                unReadNum = unReadNum;
            } else {
                unReadNum = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unReadNum = 0;
        }
        return unReadNum;
    }
}
