/*
 * View contract for a shopping cart: it receives the parsed cart and separate BaseResultBean
 * results for quantity edits and for deletions.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

public interface IShopcartView extends IView {
    void shopcartResult(ParseMultiShopcartBean data);

    void editGoodsQuantityResult(BaseResultBean ret);
    void editDeleteShopcartGoodsResult(BaseResultBean response);
}
