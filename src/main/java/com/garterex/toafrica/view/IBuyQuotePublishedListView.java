/*
 * Fragment form of the published quote list: it receives parsed list data and the BaseResultBean
 * of a cancel and of a delete, and it can refresh its cancel fragment.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBuyQuotePublishedListView extends IFragmentView {
    public void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean listData);
    public void updateQuoteCancelResult(BaseResultBean br);
    public void refreshCancelFragment();
    public void updateQuoteDeleteResult(BaseResultBean br);
}
