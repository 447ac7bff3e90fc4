/*
 * Maps a buy lead list response into one ParseMultiBuyDemandListItemBean through
 * FastJsonUtils.getSingleBean; exceptions from parsing are not caught here.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

/**
 * Maps the response JSON to a ParseMultiBuyDemandListItemBean.
 */
public class BuyleadListParser extends SingleResultParser<ParseMultiBuyDemandListItemBean> {

    @Override
    public ParseMultiBuyDemandListItemBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiBuyDemandListItemBean.class);
    }
}
