/*
 * Runs keyword searches over three sources (goods, market articles and published quotes) and shows
 * the hits in a SearchDataAdapter. Each search method stores the keyword and starts the base task
 * without a progress dialog. doInBackground picks the model query by requestMode, and updateView
 * parses the reply with the matching parser and sets a new adapter on the view. The default branch
 * in both switches covers the plain goods search.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SearchDataAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SearchModel;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiGoodsSearchBeen;
import com.garterex.toafrica.view.ISearchView;

public class SearchPresenter extends
        BasePresenter<ISearchView, SearchModel, String> {
    /**
     * Request code for the market search. Together with REQUEST_QUOTE_PUBLISHED_SEARCH it is
     * compared in both switches; any other requestMode value falls through to the goods search.
     */
    private final int REQUEST_WHICH_SEARCH = 0X179;
    private String goodsName;
    private String keyword;

    public SearchPresenter(ISearchView activity, LayoutInflater inflater) {
        super(activity, inflater);
        model = new SearchModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String temp = null;
        switch (requestMode) {
            case REQUEST_WHICH_SEARCH:
                temp = model.selectKeywordMarket(keyword);
                break;
            case REQUEST_QUOTE_PUBLISHED_SEARCH:
                temp = model.selectKeywordQuote(keyword);
                break;
            // Any mode not matched above runs the goods search, so its result is parsed by the
            // default branch of updateView.
            default:
                temp = model.selectKeyword(keyword);
                break;
        }
        return temp;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_WHICH_SEARCH:
                ArticleSumBean articleSumBean = model.praseSearchResultDataMarket(result);
                // A new adapter is created for each search, so the view's list is replaced rather
                // than added to.
                SearchDataAdapter searchAdapterMarket =
                        new SearchDataAdapter(layoutInflater, articleSumBean.getArticleList());
                view.setListAdapter(searchAdapterMarket);
                break;
            case REQUEST_QUOTE_PUBLISHED_SEARCH:
                ParseMultiBuyDemandQuoteBuyerDataBean buyDemandQuoteBuyerDataBean = model.praseSearchResultDataQuote(result);
                SearchDataAdapter searchAdapterQuote =
                        new SearchDataAdapter(layoutInflater, buyDemandQuoteBuyerDataBean.getDataList());
                view.setListAdapter(searchAdapterQuote);
                break;

            default:
                ParseMultiGoodsSearchBeen multiGoodsSearchBeen = model.praseSearchResultData(result);
                SearchDataAdapter searchAdapter =
                        new SearchDataAdapter(layoutInflater, multiGoodsSearchBeen.getDataList());
                view.setListAdapter(searchAdapter);
                break;
        }


    }

    /**
     * requestMode is not set here. This runs the goods search only while requestMode holds neither
     * search code; after a market or quote search, it repeats that kind of search with the new
     * keyword.
     */
    public void selectKeyword(String keyword) {
        this.keyword = keyword;
        super.exeuteMultiTasksNoDiaLog();
    }

    public void selectKeywordMarket(String keyword) {
        requestMode = REQUEST_WHICH_SEARCH;
        this.keyword = keyword;
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * A final field with a constant initializer is a compile-time constant, so it can serve as a
     * case label above even though it is declared later.
     */
    private final int REQUEST_QUOTE_PUBLISHED_SEARCH = 10001;

    public void selectKeywordQuotePublished(String keyword) {
        requestMode = REQUEST_QUOTE_PUBLISHED_SEARCH;
        this.keyword = keyword;
        super.exeuteMultiTasksNoDiaLog();
    }


}
