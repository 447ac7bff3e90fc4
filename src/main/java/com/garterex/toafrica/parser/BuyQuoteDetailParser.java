/*
 * Turns the text of a buyer quote detail response into a ParseSingleBuyDemandQuoteBuyerDataBean by
 * handing it to FastJsonUtils.getSingleBean; parse errors reach the caller as exceptions.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandQuoteBuyerDataBean;

/**
 * Maps the response JSON to a ParseSingleBuyDemandQuoteBuyerDataBean.
 */
public class BuyQuoteDetailParser extends SingleResultParser<ParseSingleBuyDemandQuoteBuyerDataBean> {

    @Override
    public ParseSingleBuyDemandQuoteBuyerDataBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, ParseSingleBuyDemandQuoteBuyerDataBean.class);
    }
}
