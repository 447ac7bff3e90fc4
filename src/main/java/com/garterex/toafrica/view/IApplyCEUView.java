/*
 * Marker view interface adding nothing beyond the base IView contract.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IApplyCEUView extends IView {

}
