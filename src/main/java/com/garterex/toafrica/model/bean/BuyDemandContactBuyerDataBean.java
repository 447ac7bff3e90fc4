/*
 * Collects one outgoing message as flat fields that screens fill through setters and read back
 * through getters. Nothing here validates or derives a field: the ids, names, text, goods string
 * and pictures are kept exactly as set, and each picture-related field is set on its own.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * Message a supplier sends about a buy demand (or to apply for support services): the ids and
 * names of both sides, subject, content, the picked goods and the attached pictures.
 */
public class BuyDemandContactBuyerDataBean {

    /**
     * buyId and quoteId are primitive ints, so a message tied to no demand or quote leaves them at
     * 0.
     */
    private int buyId;
    private int quoteId;
    private int fromUserId;
    /**
     * Kept as a long while fromUserId is an int, so copying between the two needs a cast.
     */
    private long toUserId;
    private String fromUserName;
    private String toUserName;
    /**
     * Comma separated ids of the support services asked for.
     */
    private String toUserIds;
    private String subject;
    private String content;
    /**
     * Held as one string; this class does not parse or check its contents.
     */
    private String goodsJsonArray;
    private String msgFocus;
    /**
     * Null until set. Setting it does not change imageCount.
     */
    private List<ImageBean> imagesData;
    /**
     * Number of pictures picked so far; kept by the picking screens, not derived from imagesData.
     */
    private int imageCount;

    public int getBuyId() {
        return buyId;
    }

    public void setBuyId(int buyId) {
        this.buyId = buyId;
    }

    public int getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(String toUserIds) {
        this.toUserIds = toUserIds;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }

    public String getMsgFocus() {
        return msgFocus;
    }

    public void setMsgFocus(String msgFocus) {
        this.msgFocus = msgFocus;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    /**
     * Returns the count exactly as last set, which can differ from the size of imagesData when the
     * two were set apart.
     */
    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
