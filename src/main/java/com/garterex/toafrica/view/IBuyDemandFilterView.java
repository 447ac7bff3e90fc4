/*
 * Top-level filter contract with confirm, reset and cancel actions.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandFilterView extends IFragmentView{
    public void confirm();
    public void reset();
    public void cancelFilter();
}
