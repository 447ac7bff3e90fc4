/*
 * Fetches payment information for an order in six modes. Each obtainData method stores its
 * arguments in shared fields, sets requestMode and calls exeuteMultiTasks; doInBackground maps the
 * mode to a PaymentInfoModel call, and updateView parses the reply into a PaymentBean. The
 * collecting-quote, collecting-place and third collecting-place modes report through
 * obtainDataItem3Result. The plain, payment-type and provider modes fall to the default branch and
 * report through obtainDataResult. postDataNew does not use requestMode and hands a PayPostBean
 * straight to the model together with the caller's callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.PaymentInfoModel;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;
import com.garterex.toafrica.view.IPaymentInfoView;

public class PaymentInfoPresenter extends BaseFragmentPresenter<IPaymentInfoView, PaymentInfoModel, String> {

    /**
     * These codes sit beside the literal -1, which obtainData uses for the plain order fetch.
     */
    private static final int REQUEST_MODE_ORDER_PAYMENT_DATA = 1001;
    private static final int REQUEST_MODE_ORDER_FACILITATOR_DATA = 1002;
    private static final int REQUEST_MODE_ORDER_AGENCY_DATA = 1003;
    private static final int REQUEST_MODE_ORDER_PLACE_DATA = 1004;
    private static final int REQUEST_MODE_ORDER_PLACE3_DATA = 1005;
    private String orderId;
    private String paying;
    private int paymentType;
    private String providerUserId;
    /**
     * Shared by the collecting-quote and both collecting-place modes; obtainDataCollectingPlace3
     * stores its collectingQuoteId here.
     */
    private String id;
    private String collectingPlaceId;

    public PaymentInfoPresenter(IPaymentInfoView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new PaymentInfoModel(this, this);
    }

    public void obtainData(String orderId) {
        this.orderId = orderId;
        requestMode = -1;
        exeuteMultiTasks();
    }

    public void obtainDataSelect(String orderId, int paymentType, String paying) {
        this.orderId = orderId;
        this.paymentType = paymentType;
        this.paying = paying;
        requestMode = REQUEST_MODE_ORDER_PAYMENT_DATA;
        exeuteMultiTasks();
    }

    public void obtainDataSelectServicer(String orderId, int paymentType, String providerUserId, String paying) {
        this.orderId = orderId;
        this.paymentType = paymentType;
        this.paying = paying;
        this.providerUserId = providerUserId;
        requestMode = REQUEST_MODE_ORDER_FACILITATOR_DATA;
        exeuteMultiTasks();
    }

    public void obtainDataCollectingQuote(String orderId, String id, String paying) {
        this.orderId = orderId;
        this.paying = paying;
        this.id = id;
        requestMode = REQUEST_MODE_ORDER_AGENCY_DATA;
        exeuteMultiTasks();
    }

    public void obtainDataCollectingPlace(String orderId, String id, String paying) {
        this.orderId = orderId;
        this.paying = paying;
        this.id = id;
        requestMode = REQUEST_MODE_ORDER_PLACE_DATA;
        exeuteMultiTasks();
    }

    public void obtainDataCollectingPlace3(String orderId, String collectingQuoteId, String collectingPlaceId,int paymentType, String paying) {
        this.orderId = orderId;
        this.paying = paying;
        this.id = collectingQuoteId;
        this.paymentType=paymentType;
        // A null argument keeps the earlier value: if a previous call stored "7", passing null
        // sends "7" again, and on a new presenter the field stays null.
        if (collectingPlaceId != null)
            this.collectingPlaceId = collectingPlaceId;
        requestMode = REQUEST_MODE_ORDER_PLACE3_DATA;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                return model.obtainData(orderId);
            case REQUEST_MODE_ORDER_PAYMENT_DATA:
                // This mode parses orderId as an int: "123" becomes 123, but "A12" or null throws
                // NumberFormatException. The other modes pass the string as is.
                return model.obtainDataSelect(Integer.parseInt(orderId), paymentType, paying);
            case REQUEST_MODE_ORDER_FACILITATOR_DATA:
                // The provider variant uses the model's String overload of obtainDataSelect and
                // adds providerUserId.
                return model.obtainDataSelect(orderId, paymentType, providerUserId, paying);
            case REQUEST_MODE_ORDER_AGENCY_DATA:
                return model.obtainDataCollectingQuote(orderId, id, paying);
            case REQUEST_MODE_ORDER_PLACE_DATA:
                return model.obtainDataPlace(orderId, id, paying);
            case REQUEST_MODE_ORDER_PLACE3_DATA:
                return model.obtainDataPlace3(orderId, id, collectingPlaceId,paymentType, paying);

        }
        // Reached only for a requestMode none of the cases handle.
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            // These two modes share one parse and one view callback through the fall-through.
            case REQUEST_MODE_ORDER_AGENCY_DATA:
            case REQUEST_MODE_ORDER_PLACE_DATA:
                PaymentBean paymentBean_item3 = (PaymentBean) model.parseResultData(result);
                ((IPaymentInfoView) this.view).obtainDataItem3Result(paymentBean_item3);
                break;
            case REQUEST_MODE_ORDER_PLACE3_DATA:
                // This result is parsed and passed to the view like the collecting-place reply.
                PaymentBean paymentBean_item4 = (PaymentBean) model.parseResultData(result);
                ((IPaymentInfoView) this.view).obtainDataItem3Result(paymentBean_item4);
                break;
            // Covers -1, REQUEST_MODE_ORDER_PAYMENT_DATA and REQUEST_MODE_ORDER_FACILITATOR_DATA,
            // and any other mode value.
            default:
                PaymentBean paymentBean = (PaymentBean) model.parseResultData(result);
                ((IPaymentInfoView) this.view).obtainDataResult(paymentBean);
                break;
        }
    }

    /**
     * Calls the model directly without changing requestMode or starting a task, so updateView is
     * not involved and requestCallback is passed along instead.
     */
    public void postDataNew(PayPostBean payPostBean, RequestCallback<?> requestCallback) {
        model.postNewData(payPostBean, requestCallback);
    }
}
