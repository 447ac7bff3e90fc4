/*
 * Demand list fragment contract that receives a parsed list of buy demand items.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

public interface IDemandView extends IFragmentView {
    /**
     * The five category codes run from 0 to 4 with no gaps.
     */
    public static final int RECOMMEND = 0;
    public static final int NEW = 1;
    public static final int HOT = 2;
    public static final int SUB = 3;
    public static final int ALL = 4;

    public void setBuyDemandListData(ParseMultiBuyDemandListItemBean buyDemandList);
}
