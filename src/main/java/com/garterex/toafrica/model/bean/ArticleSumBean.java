/*
 * Carries one article list response as three plain fields, each stored and returned through a
 * setter and getter pair. It extends BaseResultBean, so the result fields of that base travel with
 * the articles.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;
import java.util.Map;

/**
 * Article list result: the articles plus the channel maps used to build the topic groups.
 * channelMap maps a channel id to its name; parentChannelMap maps a parent channel name to its children.
 */
public class ArticleSumBean extends BaseResultBean {

    /**
     * Getters hand back the stored list and maps themselves, so a caller that edits them changes
     * this bean's contents; all three are null until set.
     */
    private List<ArticleBean> articleList;
    private Map<String, String> channelMap;
    /**
     * Each parent name keys a whole list of ParentChannelMapBean entries, so one parent can hold
     * several children.
     */
    private Map<String, List<ParentChannelMapBean>> parentChannelMap;

    public List<ArticleBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleBean> articleList) {
        this.articleList = articleList;
    }

    public Map<String, String> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(Map<String, String> channelMap) {
        this.channelMap = channelMap;
    }

    public Map<String, List<ParentChannelMapBean>> getParentChannelMap() {
        return parentChannelMap;
    }

    public void setParentChannelMap(Map<String, List<ParentChannelMapBean>> parentChannelMap) {
        this.parentChannelMap = parentChannelMap;
    }
}
