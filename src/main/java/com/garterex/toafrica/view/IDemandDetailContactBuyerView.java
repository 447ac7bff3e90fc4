/*
 * Container contract that switches child fragments by position and refreshes a grid.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IDemandDetailContactBuyerView extends IFragmentView {
    public void switchFragmentInit(int position);
    public void switchFragmentView(int position);
    public void switchFragmentCreate(int position);
    public void notifyGridView();
}
