/*
 * A plain holder for an article's list fields, all Strings that start null. It does no formatting,
 * so createTime and tags reach the screen exactly as set.
 */
package com.garterex.toafrica.model.bean;

/**
 * One article of an article list.
 */
public class ArticleBean {

    private String title;
    private String createTime;
    /**
     * Both linkUrl and url are kept; the bean has no rule for choosing between them.
     */
    private String linkUrl;
    private String url;
    /**
     * Only the middle-size image is held here, while ArticleBodyItemBean also carries originalImg.
     */
    private String middleImg;
    private String tags;
    private String channelId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
