/*
 * Fragment view contract that builds a popup from a list of String trade term names.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.util.List;

public interface IPublishProductSupplierView extends IFragmentView {
    
    public void initPopupWindow(final List<String> tradeTermDicName);
}
