/*
 * Fragment contract that receives one parsed result of managed buy demand list items.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;

public interface IBuyDemandManageListView extends IFragmentView {
    public void updateListResult(ParseMultiBuyDemandManageListItemBean listBean);
}
