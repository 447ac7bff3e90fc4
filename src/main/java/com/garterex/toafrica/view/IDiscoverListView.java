/*
 * Contract that extends IView and receives a parsed discover list result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;

public interface IDiscoverListView extends IView {
    void discoverListResult(ParseMultiDiscoverListBean discover);
}
