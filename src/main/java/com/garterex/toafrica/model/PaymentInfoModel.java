/*
 * Drives the step-by-step payment of a collecting order against one backend. Each screen step
 * calls one method: obtainData for the opening state, then the payment-type, facilitator, quote
 * and place lookups, and finally obtainDataPlace3 once everything is chosen. The model stores no
 * choice, so each call sends the earlier choices again together with paying. The lookups return
 * reply text that parseResultData maps to a PaymentBean. postNewData instead sends through
 * httpCore and reports only through its callback.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代收款订单付款的model: loads the payment state of an order while the buyer picks the payment
 * type, the facilitator, the collecting agency and the collecting place, then sends the payment.
 * Every reply is a PaymentBean. "paying" is the amount to pay.
 */
public class PaymentInfoModel extends BaseFragmentModel<Object> {

    /**
     * Every request goes to this base, and the method string set on each request picks the
     * endpoint.
     */
    private static final String BASE_URL = "https://api.shop.example/mall-api";

    /**
     * Flag of the "add picture" tile in a picked image list; it holds no picture.
     */
    private static final int FLAG_ADD_TILE = -2;

    public PaymentInfoModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * First load: the order's unpaid amount and the payment choices.
     */
    public String obtainData(String orderId) {
        // Each lookup resets conn before setting its fields, because the same conn object serves
        // all of these calls.
        conn.reset();
        conn.setFullURL(BASE_URL);
        conn.setMethod("/collectingOrder/paying");
        conn.putBody("orderId", orderId);
        return conn.doPost();
    }

    /**
     * Payment type chosen (0 online, 1 bank transfer, 2 cash): the facilitators for it.
     */
    public String obtainDataSelect(int orderId, int paymentType, String paying) {
        // The overloads are told apart by their parameters. An int orderId with three arguments,
        // such as obtainDataSelect(12, 1, "50.00"), goes to selectPaymentType. A String orderId
        // with four, such as obtainDataSelect("12", 1, "7", "50.00"), goes to selectServicer.
        conn.reset();
        conn.setFullURL(BASE_URL);
        conn.setMethod("/collectingOrder/selectPaymentType");
        conn.putBody("orderId", orderId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * Facilitator chosen: its collecting quotes.
     */
    public String obtainDataSelect(String orderId, int paymentType, String providerUserId, String paying) {
        conn.reset();
        conn.setFullURL(BASE_URL);
        conn.setMethod("/collectingOrder/selectServicer");
        conn.putBody("orderId", orderId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("providerUserId", providerUserId);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * Collecting agency (quote) chosen: its details.
     */
    public String obtainDataCollectingQuote(String orderId, String id, String paying) {
        // The quote id is sent under the key id. The body matches obtainDataPlace exactly, and
        // only the endpoint differs.
        return postQuote("/collectingOrder/collectingQuote", orderId, id, paying);
    }

    /**
     * The collecting places of a collecting quote (cash payment).
     */
    public String obtainDataPlace(String orderId, String id, String paying) {
        return postQuote("/collectingOrder/collectingPlaces", orderId, id, paying);
    }

    /**
     * Posts the order, the collecting quote id and the amount to pay to the method.
     */
    private String postQuote(String method, String orderId, String id, String paying) {
        conn.reset();
        conn.setFullURL(BASE_URL);
        conn.setMethod(method);
        conn.putBody("orderId", orderId);
        conn.putBody("id", id);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * The payment state with every choice made (quote, place and payment type).
     */
    public String obtainDataPlace3(String orderId, String collectingQuoteId, String collectingPlaceId, int paymentType, String paying) {
        // Uses the same endpoint as obtainData, which sends only orderId. Here the quote, place
        // and payment type picked in the earlier steps go along with it.
        conn.reset();
        conn.setFullURL(BASE_URL);
        conn.setMethod("/collectingOrder/paying");
        conn.putBody("orderId", orderId);
        conn.putBody("collectingQuoteId", collectingQuoteId);
        conn.putBody("collectingPlaceId", collectingPlaceId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * Sends the payment as a multipart post: the fields as "jsonData" and the picked pictures (bank
     * transfer slips) as "images" parts.
     */
    public void postNewData(PayPostBean payPostBean, RequestCallback<?> requestCallback) {
        // Uses httpCore rather than conn and returns nothing, so the outcome reaches the caller
        // only through requestCallback.
        httpCore.reset();
        httpCore.setFullUrl(BASE_URL);
        httpCore.setMethod("/collectingOrder/payOrder");
        httpCore.putBody("orderId", payPostBean.getOrderId());
        httpCore.putBody("collectingQuoteId", payPostBean.getCollectingQuoteId());
        httpCore.putBody("collectingPlaceId", payPostBean.getCollectingPlaceId());
        httpCore.putBody("paymentType", payPostBean.getPaymentType());
        // The amount is sent under the key money, while the lookups above send it as paying.
        httpCore.putBody("money", payPostBean.getMoney());

        List<String> imagePaths = new ArrayList<String>();
        List<ImageBean> imagesData = payPostBean.getImagesData();
        // A null image list is allowed and leads to an empty images list rather than an exception.
        if (imagesData != null) {
            for (ImageBean imageBean : imagesData) {
                // Leaves out the add tile and entries with no path; for example, [photo A, add
                // tile] sends only A's path.
                if (imageBean.getFlag() != FLAG_ADD_TILE && imageBean.getImagePath() != null) {
                    imagePaths.add(imageBean.getImagePath());
                }
            }
        }
        Map<String, Object> files = new HashMap<String, Object>();
        files.put("images", imagePaths);
        httpCore.doPostWithFiles(requestCallback, files);
    }

    @Override
    public Object parseResultData(String resultData) {
        PaymentBean bean = null;
        try {
            // Parse failures are printed and swallowed, and the caller receives null.
            bean = FastJsonUtils.getSingleBean(resultData, PaymentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
