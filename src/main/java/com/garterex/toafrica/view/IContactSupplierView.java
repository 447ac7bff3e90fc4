/*
 * Contract that opens a send result page, given whether the send succeeded.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

public interface IContactSupplierView extends IView {
    public void toSendResultPage(boolean succeed);
}
