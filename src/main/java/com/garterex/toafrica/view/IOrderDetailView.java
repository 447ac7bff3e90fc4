/*
 * View contract with two result callbacks: one for ParseSingleOrderGoodsBean goods data and one
 * for an OrderDetailBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

public interface IOrderDetailView extends IView {
    void obtainResult(ParseSingleOrderGoodsBean result);

    void obtainDetailResult(OrderDetailBean orderDetailBean);

}
