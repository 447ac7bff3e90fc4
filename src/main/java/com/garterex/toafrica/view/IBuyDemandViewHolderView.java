/*
 * Marker contract for a buy demand view holder that adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBuyDemandViewHolderView extends IView {
}
