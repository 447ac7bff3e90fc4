/*
 * Contract that receives the BaseResultBean of an add action on a discover detail.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IDiscoverDetailView extends IView {
    void addResult(BaseResultBean baseResult);
}
