/*
 * Empty contract extending IView that declares no methods of its own.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IFastApplySelfEmployedView extends IView{

}
