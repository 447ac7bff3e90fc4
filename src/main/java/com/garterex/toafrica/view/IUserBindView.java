/*
 * A single callback that delivers a bind result as an untyped Object.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserBindView extends IView {

    void bindResult(Object t);

}
