/*
 * Extends BaseResultBean with the requested article in data. It also holds the neighbouring next
 * and previous articles, all three as ArticleBodyItemBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

public class ArticleBodyBean extends BaseResultBean {

    /**
     * The article's own content. nextArticle and prevArticle share its type, so the same rendering
     * code can handle all three.
     */
    private ArticleBodyItemBean data;

    private ArticleBodyItemBean nextArticle;

    private ArticleBodyItemBean prevArticle;

    public ArticleBodyItemBean getData() {
        return data;
    }

    public void setData(ArticleBodyItemBean data) {
        this.data = data;
    }

    public ArticleBodyItemBean getNextArticle() {
        return nextArticle;
    }

    public void setNextArticle(ArticleBodyItemBean nextArticle) {
        this.nextArticle = nextArticle;
    }

    public ArticleBodyItemBean getPrevArticle() {
        return prevArticle;
    }

    public void setPrevArticle(ArticleBodyItemBean prevArticle) {
        this.prevArticle = prevArticle;
    }
}
