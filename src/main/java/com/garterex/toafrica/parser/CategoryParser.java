/*
 * Maps category response text into a ParseMultiCategoryBean through FastJsonUtils.getSingleBean,
 * and lets any parse exception propagate.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;

/**
 * Maps the response JSON to a ParseMultiCategoryBean.
 */
public class CategoryParser extends SingleResultParser<ParseMultiCategoryBean> {

    @Override
    public ParseMultiCategoryBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiCategoryBean.class);
    }
}
