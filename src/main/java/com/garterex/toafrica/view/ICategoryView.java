/*
 * Category fragment contract that supplies its parent id as an int.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ICategoryView extends IFragmentView {
    public int getParentID();
}
