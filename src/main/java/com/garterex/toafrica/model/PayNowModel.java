/*
 * Builds the request that records a payment on an order together with proof pictures.
 * submitPaymentEvidence fills the inherited conn with the URL, method and body fields. It writes
 * each real picture to a PNG file on disk and uploads the file paths in one form. parseResultData
 * turns the reply text into a BaseResultBean, or into null when the text cannot be parsed.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.PaymentEvidence;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交付款凭证（图片）的model
 */
public class PayNowModel extends BaseModel {

    /**
     * Tag of the "add picture" tile in the evidence list; it holds no evidence.
     */
    private static final int TAG_ADD_TILE = -2;

    public PayNowModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Sends the payment of an order with its evidence pictures. Each picture is first written to a
     * file in the download directory and sent as an "images" form part.
     *
     * @param payment the amount the user typed
     */
    public String submitPaymentEvidence(List<PaymentEvidence> paymentEvidences, String orderCode, double paymentAmount, String payment) {
        // Called first because conn is one object that this model reuses for every request, so the
        // URL, method and body below start from a reset state.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/paymentEvidence/add");
        conn.putBody("orderCode", orderCode);
        conn.putBody("paymentAmount", paymentAmount);
        conn.putBody("payment", payment);

        List<String> imagePaths = new ArrayList<String>();
        File saveDir = ConfigCache.getDownloadSavePath();
        // One timestamp serves the whole batch, and the list index keeps names apart within a
        // call. The index counts skipped entries too: with [photo, add tile, photo] the files are
        // payment_evidence_<now>_0.png and payment_evidence_<now>_2.png.
        long now = System.currentTimeMillis();
        for (int i = 0; i < paymentEvidences.size(); i++) {
            PaymentEvidence evidence = paymentEvidences.get(i);
            Bitmap bitmap = evidence.getBitmap();
            // Skips the add tile and any entry without a bitmap, so an empty list, or one holding
            // only the tile, still sends the form with an empty images list.
            if (evidence.getTag() == TAG_ADD_TILE || bitmap == null) {
                continue;
            }
            File imageFile = new File(saveDir, "payment_evidence_" + now + "_" + i + ".png");
            // The file is written before its path is listed, so every path sent points at a PNG
            // already saved in saveDir.
            BitmapUtils.savePicToSdcard(bitmap, imageFile, 100);
            imagePaths.add(imageFile.getAbsolutePath());
        }
        Map<String, Object> files = new HashMap<String, Object>();
        files.put("images", imagePaths);
        return conn.uploadFileForm(files);
    }

    @Override
    public Object parseResultData(String resultData) {
        // A parse exception is printed and swallowed, so callers get null for an unreadable reply
        // rather than an exception.
        BaseResultBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
