/*
 * View contract that receives a parsed multi-item order management result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;

public interface IOrderManagementView extends IView {
    void obtainDataResult(ParseMultiOrderManagementBean result);
}
