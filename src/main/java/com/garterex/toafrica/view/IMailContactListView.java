/*
 * Fragment view contract that receives a parsed multi-item mail list result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;

public interface IMailContactListView extends IFragmentView {

    /**
     * Category codes for a list fragment: 0 means inbox and 1 means outbox.
     */
    int FRAGMENT_CATEGORY_INBOX = 0;
    int FRAGMENT_CATEGORY_OUTBOX = 1;

    void updateListResult(ParseMultiMailContactBoxListItemBean listResult);

}
