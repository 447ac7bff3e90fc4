/*
 * Empty view contract that declares nothing beyond IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderListView extends IView {
}
