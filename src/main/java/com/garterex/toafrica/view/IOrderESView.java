/*
 * View contract with a single untyped setData call that takes any Object.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderESView extends IView{
    void setData(Object data);
}
