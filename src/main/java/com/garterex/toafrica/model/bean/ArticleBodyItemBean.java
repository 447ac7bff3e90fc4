/*
 * Carries ArticleBean's fields except tags and channelId, and adds body, abstracts and
 * originalImg. All of them are Strings, and the class contains no logic.
 */
package com.garterex.toafrica.model.bean;

/**
 * The body of one article, or the short form of its previous / next article.
 */
public class ArticleBodyItemBean {

    private String title;
    private String createTime;
    /**
     * The full text as set; the bean does not parse or alter it.
     */
    private String body;
    /**
     * A summary field, kept separate from body.
     */
    private String abstracts;
    /**
     * Two image sizes are kept, originalImg and middleImg, and nothing in the bean links one to
     * the other.
     */
    private String originalImg;
    private String middleImg;
    private String linkUrl;
    private String url;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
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
}
