/*
 * Fragment view contract for tabbed supplier orders. updateAllInfo sets four counts in one call,
 * while updateInfo changes a single tab's count, chosen by tab index.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierOrderView extends IFragmentView {
    void initFragmentView(Bundle savedInstanceState);

    void initTabs();

    void initPopup();

    void onDisplayPopup();

    void loadFragment(int fromType);

    void onNavigationBack();

    void updateAllInfo(int allOrderCount, int pendingPayCount, int waitingFormDeliveryCount, int completedCount);

    void updateInfo(int tabIndex, int newInfoCount);
}
