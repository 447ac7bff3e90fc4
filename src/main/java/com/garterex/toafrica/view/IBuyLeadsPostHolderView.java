/*
 * Marker contract for a buy leads post holder that adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBuyLeadsPostHolderView extends IView {
}
