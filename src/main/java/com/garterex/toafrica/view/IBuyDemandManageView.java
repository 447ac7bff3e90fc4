/*
 * Marker fragment contract for buy demand management that adds nothing to IFragmentView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandManageView extends IFragmentView {
}
