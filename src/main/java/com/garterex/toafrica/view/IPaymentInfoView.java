/*
 * Fragment view contract that receives PaymentBean results through two separate callbacks and is
 * handed a MyBaseAdapter for its grid.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.PaymentBean;

public interface IPaymentInfoView extends IFragmentView {
    void obtainDataResult(PaymentBean result);
    void obtainDataItem3Result(PaymentBean result);

    void initGridView(MyBaseAdapter myBaseAdapter);
}
