/*
 * Sends a reply to one mail in the contact detail view as a multipart form upload, then reads the
 * server's success flag from the answer. postReply swaps the sender and receiver of the mail being
 * answered, copies its subject, parent id, inquiry code and content, and posts image paths as
 * attachments. getPostResult then judges success from the returned JSON. parseResultData does no
 * parsing and always returns null.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件联系人详情列表每一条邮件具体内容回复的Model层
 */
public class MailContactItemDetailReplayPostModel extends BaseFragmentModel<Object> {

    private static final String TAG = "MailContactItemDetailReplayPostModel";

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    /**
     * 邮件联系人列表详情页面回复邮件的操作请求
     */
    public String postReply(MailContactReplayPostBean mailContactReplayPostBean) {
        // The item bean is the mail being answered. Its to-user becomes this reply's from-user and
        // its from-user becomes the recipient, so the reply goes back to the person who sent the
        // mail.
        MailContactBoxListItemBean bean = mailContactReplayPostBean.getItemBean();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/message/sendMessage");
        conn.putBody("fromUserId", bean.getToUserId());
        conn.putBody("fromUserName", bean.getToUserName());
        conn.putBody("toUserId", bean.getFromUserId());
        conn.putBody("toUserName", bean.getFromUserName());
        conn.putBody("subject", bean.getSubject());
        conn.putBody("parentId", bean.getParentId());
        conn.putBody("inquiryCode", bean.getInquiryCode());
        conn.putBody("content", bean.getContent());
        List<String> attachments = new ArrayList<>();
        List<ImageBean> imagesData = mailContactReplayPostBean.getImagesData();
        for (int i = 0; i < mailContactReplayPostBean.getImagesData().size() - 1; i++) {
            attachments.add(imagesData.get(i).getImagePath());
        }
        // Attachment paths go into a separate map under "attachments" and are sent through
        // uploadFileForm, not as plain body fields.
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("attachments", attachments);
        String postResult = conn.uploadFileForm(fileParams);
        Log.d(TAG, "mail contact reply post result : " + postResult);
        return postResult;
    }

    /**
     * 获取邮件回复操作的请求结果
     * @param resultData  请求操作回传的数据
     */
    public boolean getPostResult(String resultData) {
        boolean isSuccess = false;
        JSONObject jsonObject = JSON.parseObject(resultData);
        String message = jsonObject.getString("message");
        int code = jsonObject.getInteger("code");
        Log.d(TAG, "resutl data : " + resultData + " , message : " + message + " , code : " + code);
        // Both checks must pass: message must be exactly "Success." and code must be 1. For
        // example, code 1 with message "success" still returns false.
        if ("Success.".equals(message) && code == 1) {
            isSuccess = true;
        }
        return isSuccess;
    }
}
