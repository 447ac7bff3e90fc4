/*
 * Marker contract for a country view that adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface ICountryView extends IView {
}
