/*
 * View contract receiving order goods as ParseMultiOrderGoodsBean, the same type IOrderGoodsView
 * uses.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

public interface IOrderProductsView extends IView {
    void obtainResult(ParseMultiOrderGoodsBean response);
}
