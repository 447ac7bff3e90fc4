/*
 * Fixes the generic result list to ArticleBean elements; both accessors only forward to the
 * inherited MultiResultBean methods unchanged.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiArticleBean extends MultiResultBean<ArticleBean>{

	@Override
	public List<ArticleBean> getDataList() {
		return super.getDataList();
	}

	@Override
	public void setDataList(List<ArticleBean> ArticleBean) {
		super.setDataList(ArticleBean);
	}

}
