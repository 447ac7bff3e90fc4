/*
 * Detail contract for one published quote. It is fed either a parsed bean or the raw JSON string,
 * and receives the delete and cancel outcomes as BaseResultBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuotePublishedItemDetailView extends IView {
    public void updateQuoteItemDetail(BuyDemandQuoteBuyerDataBean quoteDataBean);
    public void updateQuoteItemDetailJsonResult(String result);
    public void updateQuoteDeleteResult(BaseResultBean br);
    public void updateQuoteCancelResult(BaseResultBean br);
}
