/*
 * Declares what an article list fragment must handle: ArticleBean results, a type id with a token,
 * a scroll change hook, and a horizontal scroll view filled from strings with a boolean flag.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ArticleBean;

import java.util.List;

public interface IArticleView extends IFragmentView {

    public void getScrollChangedData();

    public void setId(String typeId, String token);

    public void articleListResult(List<ArticleBean> articleBeans);

    public void initTexView();

    public void setHorizontalScrollViewAdapter(List<String> list, boolean publicx);
}
