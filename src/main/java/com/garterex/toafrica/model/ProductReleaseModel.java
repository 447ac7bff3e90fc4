/*
 * Builds the product-release requests for the mall API and turns their JSON replies into beans.
 * Each obtain or release method resets the inherited conn, sets the base URL and path, fills the
 * body and posts synchronously. It then returns the raw reply string, which the matching parse
 * method converts with FastJsonUtils. Calls therefore come in pairs: obtainBrandWithCategory with
 * parseBrandData, obtainAttrWithCategory with parseAttrData, and releaseProduct with
 * parseReleaseData.
 */
package com.garterex.toafrica.model;

import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.ParseMultiBrandBean;
import com.garterex.toafrica.model.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductReleaseModel extends BaseModel {

    public ProductReleaseModel(INetWorkExcetpionHandler httpHandler,
                               IJsonParseExceptionHandler parseHandler) {
        super(httpHandler, parseHandler);
    }

    @Override
    public List<PhotoBean> parseResultData(String backgroundResult) {
        List<PhotoBean> list = new ArrayList<>();
        for (int i=0; i<1; i++){
            PhotoBean bean = new PhotoBean();
            bean.setPic(R.drawable.release_photo);
            list.add(bean);
        }
        return list;
    }

    public List<LinearLayout> getListData(LinearLayout ll) {
        // Wraps the given layout in a new single-element list; ll is added as is, even when null.
        List<LinearLayout> list = new ArrayList<>();
            list.add(ll);
        return list;
    }

    public String obtainBrandWithCategory(int categoryId) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/brand/selectBrandByCategory");
        // categoryId goes into the body as an int here, while obtainAttrWithCategory sends the
        // same value as text.
        conn.putBody("categoryId", categoryId);
        return conn.doPost();
    }
    public ParseMultiBrandBean parseBrandData(String backgroundResult) {
        ParseMultiBrandBean bean=null;
        try {
            // A reply that FastJsonUtils cannot convert leaves bean null after the stack trace is
            // printed, so callers must check for null.
            bean= FastJsonUtils.getSingleBean(backgroundResult, ParseMultiBrandBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    public String obtainAttrWithCategory(int categoryId) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/goods/goodsAttrConfig");
        // Concatenation turns the id into text, so 12 is sent as "12".
        conn.putBody("categoryId", ""+categoryId);
        return conn.doPost();
    }
    public ParseAttrBean parseAttrData(String backgroundResult) {
       ParseAttrBean bean=null;
        try {
            bean= FastJsonUtils.getSingleBean(backgroundResult, ParseAttrBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    public String releaseProduct(Map<String, Object> goodsData, String arrCountry[],  String[] arrName,  Map[] mapItems,  Map[] mapPrices, Map<String, Object>mapFilePaths) {
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/goods/add");
        // Posts the goods map, attribute names, SKU items and wholesale price tiers as form data.
        // These go out together with the files named in mapFilePaths as one upload, whose raw
        // reply is what parseReleaseData reads.
        conn.addPostData("goods", goodsData);
        conn.addPostData("attrsName", arrName);
        conn.addPostData("items", mapItems);
        conn.addPostData("wholesalePriceList", mapPrices);
        return conn.uploadFileForm(mapFilePaths);
    }



    public BaseResultBean parseReleaseData(String backgroundResult) {
        BaseResultBean bean=null;
        try {
            // Null here means the release reply could not be converted to BaseResultBean.
            bean= FastJsonUtils.getSingleBean(backgroundResult, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
