/*
 * Marker contract for the post result screen that adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBuyDemandPostResultView extends IView {
}
