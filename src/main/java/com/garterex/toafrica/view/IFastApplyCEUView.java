/*
 * Empty view contract extending IView that only gives presenters a distinct type.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IFastApplyCEUView extends IView{
}
