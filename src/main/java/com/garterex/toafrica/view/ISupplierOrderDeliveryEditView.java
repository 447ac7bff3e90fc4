/*
 * Fragment view contract for editing delivery details: save and back actions, pickers for trade
 * term, days and shipping date, a failure callback, and popups built from String or Object lists.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.util.List;

public interface ISupplierOrderDeliveryEditView extends IFragmentView {

    void onBack();

    void onSave();

    void onSelectTradeTerm();

    void onSelectExpectedDayAfterPayment(String days);

    void onSelectExpectedShippingDate();

    void onFailToGetTradeTermList(String error, Exception e);

    void initPopupWindow2(final List<Object> list);

    void initPopupWindow(final List<String> tradeTermDicName);
}
