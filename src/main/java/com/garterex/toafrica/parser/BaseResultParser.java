/*
 * Parses the response text into the common result fields alone, through
 * FastJsonUtils.getSingleBean with BaseResultBean as the target type; a parse failure propagates
 * as an exception.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * Maps the response JSON to a BaseResultBean.
 */
public class BaseResultParser extends SingleResultParser<BaseResultBean> {

    @Override
    public BaseResultBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, BaseResultBean.class);
    }
}
