/*
 * Fragment view contract with one call that asks for outbox data to be refreshed.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IMailContactView extends IFragmentView {
    void refreshOutboxData();
}
