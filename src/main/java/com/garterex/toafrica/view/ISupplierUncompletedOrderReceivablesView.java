/*
 * Fragment view contract for listing an order's received payments and confirming them. Because it
 * is also a DialogInterface.OnClickListener, the view can itself handle clicks from a dialog such
 * as the one displayConfirmAlertDialog shows. Each request has a success callback and a failure
 * callback with url and IOException.
 */
package com.garterex.toafrica.view;

import android.content.DialogInterface;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;

import java.io.IOException;
import java.util.List;

public interface ISupplierUncompletedOrderReceivablesView extends IFragmentView, DialogInterface.OnClickListener {

    void onBack();

    void onSuccessUpdatePaymentReceivableList(List<OrderPaymentReceivableBean> paymentReceivablesBeans);

    void onFailToUpdatePaymentReceivableList(String url, IOException e);

    void displayConfirmAlertDialog();

    void onSuccessComfirmPaymentReceivable(BaseResultBean baseResultBean);

    void onFailToComfirmPaymentReceivable(String url, IOException e);
}
