/*
 * View contract with separate BaseResultBean callbacks for order submission and for goods quantity
 * edits.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderSubmitView extends IView {
    void subOrderResult(BaseResultBean result);
    void editGoodsQuantityResult(BaseResultBean result);

}
