/*
 * Fragment view contract for a supplier order detail that is also a DialogInterface click
 * listener, so it can be passed as the listener of its own alert dialogs. It receives the detail
 * bean and paired success and failure callbacks for loading, confirming and cancelling. It also
 * gets update calls for the product, delivery, payment and logistics sections.
 */
package com.garterex.toafrica.view;

import android.content.DialogInterface;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.io.IOException;

public interface ISupplierOrderDetailView extends IFragmentView, DialogInterface.OnClickListener {

    void onUpdateOrderDetail(OrderDetailBean result);

    void onFailToGetOrderDetail(String error, IOException e);

    void onConfirmOrderCompleted();

    void onFailToConfirmOrder(String error, Exception e);

    void onCancelOrderCompleted();

    void onFailToCancelOrder();

    void displayConfirmAlertDialog();

    void displayCancelAlertDialog();

    void updateEditProductInfo();

    void updateEditDeliveryInfo(String type, String cabinetType, boolean insurance, String commonMarks, String saveMarks, Boolean packingUploader);

    /**
     * Five-String-plus-boolean overload; Java chooses between this and the three-argument form
     * below by argument count and types.
     */
    void updateEditPaymentInfo(String payWayIDs, String paymentCompleted, String payWaystr, String paymentRemark, boolean isPaid);

    /**
     * Three-argument overload of updateEditPaymentInfo, selected by arity over the form above.
     */
    void updateEditPaymentInfo(String deadline, String priceDescription, boolean demo);

    void updateEditLogisticsInfo();
}
