/*
 * Contract for the quote form holder. It is filled from a detail bean or from quote data, sets up
 * a unit dialog and a popup fed by four string lists, and reports as a boolean whether quote data
 * could be gathered, given an edit flag.
 */
package com.garterex.toafrica.view;

import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public interface IBuyDemandQuoteInfoHolderView extends IView {
    public void initUnitSelectDialog();

    public void initBuyerInfo(BuyDemandDetailBean detailBean);

    public boolean getQuotePostData(boolean isEdit);

    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean dataBean);

    public void initBuyInfo(BuyDemandQuoteBuyerDataBean dataBean);

    /**
     * The lists come in the order units, prices, minOrders, currencies;
     * IDemandDetailQuoteBuyerHomeView puts currencies before minOrders, so check the argument
     * order when passing lists between the two.
     */
    void initPopupWindow(List<String> units, List<String> prices, List<String> minOrders, List<String> currencies);

    public void showPopupwindow(PopupWindow popupWindow, View view, int w, int h);
}
