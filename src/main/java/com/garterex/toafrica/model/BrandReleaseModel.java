/*
 * Publishes a new brand with a blocking multipart POST made of form fields plus files, then parses
 * the server reply into a BaseResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

import java.util.Map;

public class BrandReleaseModel extends BaseModel {
    public BrandReleaseModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    public String releaseBrand(Map<String, Object> params, Map<String, Object> files) {
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/brand/add");
        //提交表单
        String prefix = "brand";
        // The form fields go in under the "brand" prefix. They must be added before
        // uploadFileForm, which sends the request and returns the reply text.
        conn.addPostData(prefix, params);
        //提交文件
        String json = conn.uploadFileForm(files);

        return json;
    }

    /**
     * 解析品牌发布回应
     *
     * @param result
     */
    public BaseResultBean parseReleaseData(String result) {
        BaseResultBean resultBean;
        try {
            // Malformed or empty replies are logged and turned into null instead of an exception.
            resultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultBean;
    }
}
