/*
 * Turns subscription check response text into a ParseSubscribeCheckBean through
 * FastJsonUtils.getSingleBean; exceptions propagate.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;

/**
 * Maps the response JSON to a ParseSubscribeCheckBean.
 */
public class SubscribeCheckParser extends SingleResultParser<ParseSubscribeCheckBean> {

    @Override
    public ParseSubscribeCheckBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, ParseSubscribeCheckBean.class);
    }
}
