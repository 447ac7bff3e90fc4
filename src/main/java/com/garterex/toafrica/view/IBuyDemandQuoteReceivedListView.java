/*
 * Fragment contract that only holds the sort and filter codes for received quotes, with the same
 * values as IBaseBuyDemandQuoteReceivedListPageView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandQuoteReceivedListView extends IFragmentView {

    /**
     * Keep these values equal to those in the base page interface so that a code means the same
     * thing in both.
     */
    public static final int OPTION_SORT_ORDER_ASC = 1001;//按询价时间（早 -> 晚）
    public static final int OPTION_SORT_ORDER_DESC = 1002;//按询价时间（晚 -> 早）
    public static final int OPTION_SORT_PRICE_ASC = 2001;//按出价（低 -> 高）
    public static final int OPTION_SORT_PRICE_DESC = 2002;//按出价（高 -> 低）
    public static final int OPTION_QUOTE_BY_ALL = 11;//所有报价
    public static final int OPTION_QUOTE_BY_PRICE = 12;//价格最高
    public static final int OPTION_QUOTE_BY_ORDER = 13;//最多订单量
}
