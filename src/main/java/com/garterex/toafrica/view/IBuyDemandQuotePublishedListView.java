/*
 * Contract that extends IView rather than IFragmentView; it receives a parsed list of published
 * quotes and the BaseResultBean of a delete.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuotePublishedListView extends IView {
    public void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean listData);
    public void updateQuoteDeleteResult(BaseResultBean br);
}
