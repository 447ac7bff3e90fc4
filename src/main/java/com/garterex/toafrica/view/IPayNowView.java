/*
 * View contract that receives the BaseResultBean response to a payment evidence submission.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IPayNowView extends IView {
    void submitPaymentEvidenceRes(BaseResultBean response);
}
