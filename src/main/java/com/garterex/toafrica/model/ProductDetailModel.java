/*
 * Sends POST requests to the mall API for a product's detail images, adding to the cart and adding
 * a favorite. Each request resets the inherited conn, fills it and returns the raw response text.
 * Two parsers turn responses into a JSONObject or a BaseResultBean, and each returns null when
 * parsing fails.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailModel extends BaseModel {

    public ProductDetailModel(INetWorkExcetpionHandler networkEH, IJsonParseExceptionHandler jsonEH) {
        super(networkEH, jsonEH);
    }

    /**
     * 获取产品详情大图内容
     * @param goodsId 产品id
     * @param width 图片宽
     */
    public String getResultData(int goodsId, int width) {
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/view");
        conn.putBody("goodsId", goodsId);
        // Only three screen widths are scaled, using integer math that truncates: 540 becomes 351,
        // 720 becomes 345 (8640/25), and 1080 becomes 388 (9720/25). Any other width is sent
        // unchanged.
        if (width == 540) {
            width =  width * 13 / 20;
        } else if (width == 720) {
            width =  width * 12 / 25;
        } else if (width == 1080) {
            width =  width * 9 / 25;
        }
        conn.putBody("maxWidth", width);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        // Malformed JSON is printed and null is returned.
        JSONObject json = null;
        try {
            json = new JSONObject(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 添加到购物车
     * @param userId 用户id
     * @param goodsId 未使用
     * @param goodsName 产品名字
     * @param goodsNum 产品数量
     * @param skuId SKU id
     * @param skuName SKU 名字
     * @param salePrice 售价
     */
    public String addShopcart(String userId, String goodsId, String goodsName, String goodsNum, String skuId,
                              String skuName, String salePrice) {
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/cart/add");
        // Body keys differ from parameter names: goodsNum is sent as goodsQuantity and salePrice
        // as skuPrice. goodsId is not sent.
        conn.putBody("userId", userId);
        conn.putBody("goodsName", goodsName);
        conn.putBody("goodsQuantity", goodsNum);
        conn.putBody("skuId", skuId);
        conn.putBody("skuName", skuName);
        conn.putBody("skuPrice", salePrice);
        return conn.doPost();
    }

    /**
     * 解析产品添加到购物车的结果数据集
     * @param resultData
     */
    public Object parseResultAddShopcartData(String resultData) {
        BaseResultBean result = null;
        try {
            // Any parse exception yields null, so callers must check the result.
            result = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加喜爱产品
     * @param userId 用户id
     * @param userName 用户账号
     * @param contentId  内容id
     * @param typeStr 类型
     * @param isAttentionInt 是否关注
     */
    public String addFavorite(String userId, String userName, String contentId, String typeStr,
                              String isAttentionInt) {
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/favorite/add");
        // Every value is sent as the string given; isAttentionInt goes under "isAttention".
        conn.putBody("userId", userId);
        conn.putBody("username", userName);
        conn.putBody("contentId", contentId);
        conn.putBody("type", typeStr);
        conn.putBody("isAttention", isAttentionInt);
        return conn.doPost();
    }

}
