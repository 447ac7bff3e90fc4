/*
 * Maps a supplier product list response into a ParseMultiProductMGTBean with
 * FastJsonUtils.getSingleBean, leaving parse errors to the caller.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

/**
 * Maps the response JSON to a ParseMultiProductMGTBean.
 */
public class SupplierProductListParser extends SingleResultParser<ParseMultiProductMGTBean> {

    @Override
    public ParseMultiProductMGTBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiProductMGTBean.class);
    }
}
