/*
 * Sends a message from one user to others about a purchase request, either applying to supply it
 * (mode 4) or contacting the buyer (any other mode), with image paths uploaded as attachments.
 * Both postData overloads fill the same body fields in the same order and differ only in
 * transport: the deprecated one uses conn and returns the response string, the other uses httpCore
 * and passes the response to the given callback. parseResultData returns null, so callers parse
 * responses themselves.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系买家 请求模块
 */

public class BuyContactModel extends BaseFragmentModel<Object> {
    /**
     * Always returns null; this model parses no response.
     */
    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    /**
     *
     * @param contactBuyerPostBean 联系数据
     * @param mode 4 申请供应商；其他 联系客户
     * @return 请求结果
     */
    @Deprecated
    public String postData(BuyDemandContactBuyerDataBean contactBuyerPostBean, int mode) {
        // Clears the URL, method and body that an earlier request left on conn before this one is
        // built.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");//mall-api
        if (mode == 4) {
            conn.setMethod("/message/applySupport");
        } else {
            conn.setMethod("/message/contactBuyer");
        }

        // The sender fields are the same in both modes.
        conn.putBody("fromUserId", contactBuyerPostBean.getFromUserId());
        conn.putBody("fromUserName", contactBuyerPostBean.getFromUserName());

        // Mode 4 sends a list of recipients plus buyId and quoteId, turned into strings by
        // concatenation; other modes send one toUserId and no buyId or quoteId.
        if (mode == 4) {
            conn.putBody("toUserIds", contactBuyerPostBean.getToUserIds());
            conn.putBody("buyId", contactBuyerPostBean.getBuyId() + "");
            conn.putBody("quoteId", contactBuyerPostBean.getQuoteId() + "");//申请供应商需传递
        } else {
            conn.putBody("toUserId", contactBuyerPostBean.getToUserId());
        }

        // These fields are sent in both modes, after the mode-specific recipient fields.
        conn.putBody("toUserName", contactBuyerPostBean.getToUserName());
        conn.putBody("subject", contactBuyerPostBean.getSubject());
        conn.putBody("content", contactBuyerPostBean.getContent());
        conn.putBody("goodsJsonArray", contactBuyerPostBean.getGoodsJsonArray());
        conn.putBody("msgFocus", contactBuyerPostBean.getMsgFocus());

        List<String> list_filename = new ArrayList<>();
        List<ImageBean> imagelist = contactBuyerPostBean.getImagesData();
        // Collects the image paths of every entry except the last, so one image gives an empty
        // list; with an empty image list the bound is -1 and the loop does not run.
        for (int i = 0; i < contactBuyerPostBean.getImagesData().size() - 1; i++) {//附件字段 去掉item项
            list_filename.add(imagelist.get(i).getImagePath());
        }
        Map<String, Object> map = new HashMap<>();
        // The paths go under the single attachments key, separate from the body fields set above.
        map.put("attachments", list_filename);

        return conn.uploadFileForm(map);
    }

    /**
     *
     * @param contactBuyerPostBean 联系数据
     * @param mode 4 申请供应商；其他 联系客户
     */

    public void postData(BuyDemandContactBuyerDataBean contactBuyerPostBean, int mode, RequestCallback<?> requestCallback) {
        // Starts from a cleared httpCore so that nothing from an earlier request on it is sent.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");//mall-api

        if (mode == 4) {
            httpCore.setMethod("/message/applySupport");
        } else {
            httpCore.setMethod("/message/contactBuyer");
        }

        httpCore.putBody("fromUserId", contactBuyerPostBean.getFromUserId());
        httpCore.putBody("fromUserName", contactBuyerPostBean.getFromUserName());

        if (mode == 4) {
            httpCore.putBody("toUserIds", contactBuyerPostBean.getToUserIds());
            httpCore.putBody("buyId", contactBuyerPostBean.getBuyId() + "");
            httpCore.putBody("quoteId", contactBuyerPostBean.getQuoteId() + "");//申请供应商需传递
        } else {
            httpCore.putBody("toUserId", contactBuyerPostBean.getToUserId());
        }

        httpCore.putBody("toUserName", contactBuyerPostBean.getToUserName());
        httpCore.putBody("subject", contactBuyerPostBean.getSubject());
        httpCore.putBody("content", contactBuyerPostBean.getContent());
        httpCore.putBody("goodsJsonArray", contactBuyerPostBean.getGoodsJsonArray());
        httpCore.putBody("msgFocus", contactBuyerPostBean.getMsgFocus());

        List<String> list_filename = new ArrayList<>();
        List<ImageBean> imagelist = contactBuyerPostBean.getImagesData();
        for (int i = 0; i < contactBuyerPostBean.getImagesData().size() - 1; i++) {//附件字段 去掉item项
            list_filename.add(imagelist.get(i).getImagePath());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("attachments", list_filename);

        // This overload returns nothing; the response is handed to requestCallback.
        httpCore.doPostWithFiles(requestCallback, map);
    }
}
