/*
 * Fragment contract for a page of received quotes, refreshed with a parsed quote list together
 * with the sort mode it belongs to.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBaseBuyDemandQuoteReceivedListPageView extends IFragmentView {
    /**
     * Sort codes are grouped by the thousands digit (1xxx order, 2xxx price) and end in 1 for
     * ascending or 2 for descending. The quote filters 11 to 13 use a separate range, so the two
     * kinds of code never share a value.
     */
    public static final int OPTION_SORT_ORDER_ASC = 1001;
    public static final int OPTION_SORT_ORDER_DESC = 1002;
    public static final int OPTION_SORT_PRICE_ASC = 2001;
    public static final int OPTION_SORT_PRICE_DESC = 2002;
    public static final int OPTION_QUOTE_BY_ALL = 11;
    public static final int OPTION_QUOTE_BY_PRICE = 12;
    public static final int OPTION_QUOTE_BY_ORDER = 13;

    public void updateQuoteReceivedView(int sortMode, ParseMultiBuyDemandQuoteBuyerDataBean listBean);
}
