/*
 * Quote fragment contract with a flag string and an edit mode key. It gathers quote data, posts it
 * with an edit flag, and can be seeded for editing either by position or from a bean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuoteView extends IFragmentView {
    public static final String FLAG_GET_BUYLEAD_JSON_DATA = "get_buylead_json_data";
    public static final String MODE_EDIT = "editMode";
    public void postQuoteData(boolean isEdit);
    public boolean getQuotePostData();
    public void initQuoteEditData(int position);
    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean quoteDataBean);
}
