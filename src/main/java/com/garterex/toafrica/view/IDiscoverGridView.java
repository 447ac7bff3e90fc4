/*
 * Discover grid fragment contract that receives a parsed discover result and the BaseResultBean of
 * a delete.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;

public interface IDiscoverGridView extends IFragmentView {
    void discoverResult(ParseMultiDiscoverBean result);
    void deleteResult(BaseResultBean baseResult);
}
