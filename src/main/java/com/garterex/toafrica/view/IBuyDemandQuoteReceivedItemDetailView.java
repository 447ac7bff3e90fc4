/*
 * Contract that receives the data bean of one received quote for its detail view.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuoteReceivedItemDetailView extends IView {
    public void updateBuyQuoteDetailView(BuyDemandQuoteBuyerDataBean quoteDataBean);
}
