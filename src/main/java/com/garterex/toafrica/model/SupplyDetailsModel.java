/*
 * Fetches a supplier's shop home data, parses it, and adds a supplier to the user's favorites.
 * Requests run synchronously on the shared conn and return raw response text. parseResultData
 * turns the home data into a JSONObject, getNewProductData converts a JSONArray of products into
 * beans, and parseResultFavoritetData reads the favorite response into a BaseResultBean. Parse
 * errors are printed and give null or a skipped entry rather than an exception.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsModel extends BaseModel {

    public SupplyDetailsModel(INetWorkExcetpionHandler handler,
                              IJsonParseExceptionHandler jsonHandler) {
        super(handler, jsonHandler);
    }


    /**
     * 获取供应商详情数据
     *
     * @return
     */
    public String getSupplyData(long supplierId) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/eshop/index");
        // supplierId is the only body value; the whole home data comes back as one response string
        // for parseResultData.
        conn.putBody("supplierId",supplierId);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        JSONObject object = null;

        try {
            // A JSONException leaves object null, so malformed text makes this method return null.
            object = new JSONObject(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Parses the favorite response into a BaseResultBean and returns null when FastJsonUtils
     * throws.
     */
    public Object parseResultFavoritetData(String resultData) {
        BaseResultBean singleBean = null;

        try {
            singleBean = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean;
    }


    /**
     * Builds one bean per array element from coverUrl, goodsId, goodsName, goodsPrice, minOrderNum
     * and transaction. If a key is missing or minOrderNum is not an int, getString or getInt
     * throws JSONException and that element is skipped while the loop goes on. The bean is added
     * only after every setter succeeds, so a 3-element array with one bad element gives 2 complete
     * beans.
     */
    public List<SupplyNewPruductBeen> getNewProductData(JSONArray array) {
        List<SupplyNewPruductBeen> lists = new ArrayList<SupplyNewPruductBeen>();
        for (int i = 0; i < array.length(); i++) {
            SupplyNewPruductBeen newProductBeen = new SupplyNewPruductBeen();
            JSONObject jsonObject;
            try {
                jsonObject = array.getJSONObject(i);
                newProductBeen.setCoverUrl(jsonObject.getString("coverUrl"));
                newProductBeen.setGoodsId(jsonObject.getString("goodsId"));
                newProductBeen.setGoodsName(jsonObject.getString("goodsName"));
                newProductBeen.setGoodsPrice(jsonObject.getString("goodsPrice"));
                newProductBeen.setMinOrderNum(jsonObject.getInt("minOrderNum"));
                newProductBeen.setTransaction(jsonObject.getString("transaction"));
                lists.add(newProductBeen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lists;
    }

    /**
     * 供应商详情--添加供应商关注
     *
     * @param userId
     * @param userName
     * @param contentId
     * @param type
     * @param isAttention
     * @return
     */
    public String addFavorite(String userId, String userName, String contentId, String type, String isAttention) {
        // The body uses the key username for userName, and every value is sent as the given
        // String; the raw response text is returned.
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/favorite/add");
        conn.putBody("userId", userId);
        conn.putBody("username", userName);
        conn.putBody("contentId", contentId);
        conn.putBody("type", type);

        return conn.doPost();
    }

}
