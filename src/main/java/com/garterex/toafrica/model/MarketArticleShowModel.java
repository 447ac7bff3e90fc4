/*
 * Requests a market article from the cms endpoint at the path the caller gives and parses the
 * reply into an ArticleBodyBean, returning null if parsing fails.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ArticleBodyBean;

public class MarketArticleShowModel extends BaseModel {

    public MarketArticleShowModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    public String getResultData(String url,int screenWiht){
        conn.reset();
        conn.setFullURL("http://api.shop.example/cms-api");
        conn.setMethod(url);
        // Only three exact widths are scaled, with integer math that multiplies before dividing:
        // 540 becomes 351, 720 becomes 345 (8640/25 = 345.6, truncated), and 1080 becomes 388. Any
        // other width, such as 768, is sent unchanged as maxWidth.
        if(screenWiht == 540){
            screenWiht = screenWiht*13/20;
        }else if(screenWiht == 720){
            screenWiht = screenWiht*12/25;
        }else if(screenWiht == 1080){
            screenWiht = screenWiht*9/25;
        }
        conn.putBody("maxWidth",screenWiht);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        Object object = null;
            try {
                ArticleBodyBean articleBodyBean = FastJsonUtils.getSingleBean(resultData, ArticleBodyBean.class);
                object = articleBodyBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return object;
    }
}
