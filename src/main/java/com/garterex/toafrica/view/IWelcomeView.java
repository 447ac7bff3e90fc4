/*
 * Empty marker contract; the welcome view adds nothing to IView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IWelcomeView  extends IView {
}
