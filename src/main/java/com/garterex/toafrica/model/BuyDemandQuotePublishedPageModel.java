/*
 * Fragment model for the published-quote page whose parse step returns null for every input.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class BuyDemandQuotePublishedPageModel extends BaseFragmentModel<Object> {


    @Override
    public Object parseResultData(String resultData) {
        //已发布的quote
        return null;
    }
}
