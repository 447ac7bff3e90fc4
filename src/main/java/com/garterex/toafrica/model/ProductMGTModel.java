/*
 * Requests one page of a supplier's products from the mall API and parses the response into a
 * ParseMultiProductMGTBean. The parser returns null when parsing fails.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

public class ProductMGTModel extends BaseFragmentModel<Object> {

    public ProductMGTModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                           IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * 获取产品数据
     * @param type 数据类型
     * @param supplierUserId 商店拥有人id
     * @param pageNo 页码
     * @param pageSize 一次加载数据个数
     */
    public String obtainData(String type, int supplierUserId, int pageNo, int pageSize) {
        conn.reset();
        conn.setFullURL("http://api.mall.example/mall-api");
        conn.setMethod("/goods/myProduct");
        // The type string is sent under the key "view". pageNo and pageSize select which slice of
        // results comes back.
        conn.putBody("view", type);
        conn.putBody("supplierUserId", supplierUserId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        ParseMultiProductMGTBean multiResultData = null;
        try {
            // Any exception is printed and leaves the result null.
            multiResultData = FastJsonUtils.getSingleBean(resultData, ParseMultiProductMGTBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiResultData;
    }

}
