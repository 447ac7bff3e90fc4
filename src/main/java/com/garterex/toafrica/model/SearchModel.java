/*
 * Runs the three searches behind the search screen, each as a blocking post that returns the raw
 * reply. Goods keyword suggestions and price quotes go to the mall API, and articles go to the CMS
 * API. Each request method has a parse method that turns its reply into the matching bean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleSumBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiGoodsSearchBeen;

public class SearchModel extends BaseModel {
    /**
     * Holds the latest goods search result between calls to praseSearchResultData.
     */
    private ParseMultiGoodsSearchBeen searchbeen;

    public SearchModel(INetWorkExcetpionHandler httpHandler,
                       IJsonParseExceptionHandler parseHandler) {
        super(httpHandler, parseHandler);
    }

    public String selectKeyword(String keyword) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/suggest");
        conn.putBody("keywords", keyword);
        return conn.doPost();
    }
    public String selectKeywordMarket(String keyword) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/cms-api");
        conn.setMethod("/article/search");
        conn.putBody("keywords", keyword);
        return conn.doPost();
    }
    public String selectKeywordQuote(String keyword) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/quote/search");
        // CommonConstants.getUserInfoBean() must return a user here, or the call fails before
        // anything is posted.
        conn.putBody("userId", CommonConstants.getUserInfoBean().getId());
        conn.putBody("productName", keyword);
        conn.putBody("isMqQuote", 0);
        return conn.doPost();
    }

    public ParseMultiGoodsSearchBeen praseSearchResultData(String backgroundResult) {

        try {
            // When parsing throws, the field keeps its earlier value, so this call returns the
            // previous search result (or null on the first call) instead of clearing it.
            searchbeen = FastJsonUtils.getSingleBean(backgroundResult, ParseMultiGoodsSearchBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchbeen;
    }
    public ArticleSumBean praseSearchResultDataMarket(String backgroundResult) {
        ArticleSumBean bean=null;
        try {
            // Unlike the goods parse, this uses a local variable, so a failed parse returns null.
            bean = FastJsonUtils.getSingleBean(backgroundResult, ArticleSumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    public ParseMultiBuyDemandQuoteBuyerDataBean praseSearchResultDataQuote(String backgroundResult) {
        ParseMultiBuyDemandQuoteBuyerDataBean bean=null;

        try {
            bean = FastJsonUtils.getSingleBean(backgroundResult, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
