/*
 * Page contract with a single action that refreshes its cancel fragment.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandQuotePublishedPageView extends IFragmentView {
    public void refreshCancelFragment();
}
