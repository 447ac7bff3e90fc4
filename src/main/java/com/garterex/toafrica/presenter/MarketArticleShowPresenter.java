/*
 * Loads one market article. obtainData records a URL and a maximum width, sets requestMode to -1
 * and starts the base task. doInBackground fetches the body from the model with both values, and
 * updateView parses it into an ArticleBodyBean passed to the view's articleResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.MarketArticleShowModel;
import com.garterex.toafrica.model.bean.ArticleBodyBean;
import com.garterex.toafrica.view.IMarketArticleShowView;

public class MarketArticleShowPresenter extends BasePresenter<IMarketArticleShowView, MarketArticleShowModel, String> {
    private String url;
    private int maxWidth;
    public MarketArticleShowPresenter(IMarketArticleShowView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model =new MarketArticleShowModel(this,this);
    }
    public void obtainData(String url, int maxWidth) {
        // Both switches branch on requestMode and handle only -1, so it is set before the task
        // starts.
        requestMode =-1;
        this.url=url;
        this.maxWidth = maxWidth;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case -1:
                jsonContent = model.getResultData(url,maxWidth);
                break;
        }
        return jsonContent;
    }
    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case -1:
                ArticleBodyBean bodyBean = (ArticleBodyBean) model.parseResultData(backgroundResult);
                view.articleResult(bodyBean);
                break;
        }
    }
}
