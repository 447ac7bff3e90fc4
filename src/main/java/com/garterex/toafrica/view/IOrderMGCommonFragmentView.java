/*
 * View contract receiving a ParseMultiOrderMGCommonBean; IOrderMGWaitingPaidListFragmentView
 * extends it unchanged.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;

public interface IOrderMGCommonFragmentView extends IView {
    void obtainDataResult(ParseMultiOrderMGCommonBean result);
}
