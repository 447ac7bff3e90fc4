/*
 * Fragment view contract that receives a BuyerListSumBean as its data result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

public interface IOrderMGPendingListFragmentView extends IFragmentView {
    void obtainDataResult(BuyerListSumBean result);
}
