/*
 * Loads, edits and batch-deletes shopping cart entries through blocking posts to the cart
 * endpoints of the mall API. Each request method returns the raw reply, which the caller passes to
 * its matching parse method. The parse methods return Object, so callers cast to
 * ParseMultiShopcartBean or BaseResultBean and must handle null when conversion fails.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

public class ShopcartModel extends BaseModel {

    public ShopcartModel(INetWorkExcetpionHandler httpHandler,IJsonParseExceptionHandler parseHandler){
        super(httpHandler, parseHandler);
    }

    public String getResultData(String userId, String countryCode, int pageIndex, int pageSize){
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/cart/list");
        conn.putBody("userId", userId);
        // pageIndex is sent under the key pageNo, next to pageSize.
        conn.putBody("pageNo", pageIndex);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String backgroundResult) {
        ParseMultiShopcartBean result=null;
        try {
            result= FastJsonUtils.getSingleBean(backgroundResult, ParseMultiShopcartBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String editGoodsQuantity(int id, int quantity){
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/cart/edit");
        // id names the cart entry to change and goodsQuantity is the new amount, sent as given
        // with no range check here.
        conn.putBody("id", id);
        conn.putBody("goodsQuantity", quantity);
        return conn.doPost();
    }

    public Object parseEditGoodsQuantityData(String backgroundResult){
        BaseResultBean result=null;
        try {
            result= FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String deleteShopcartGoods(String ids){
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/cart/batchDelete");
        // ids is passed through unchanged as one string, so the caller builds the full set of
        // entries to remove.
        conn.putBody("ids", ids);
        return conn.doPost();
    }

    public Object parseDeleteShopcartGoodsData(String backgroundResult){
        BaseResultBean result=null;
        try {
            result= FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
