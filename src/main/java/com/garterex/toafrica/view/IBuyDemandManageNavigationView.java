/*
 * Navigation contract that receives the all, responded and awaiting counts together in one call.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandManageNavigationView extends IFragmentView {
    public void initCountData(int allCount, int responseCount, int awaitingCount);
}
