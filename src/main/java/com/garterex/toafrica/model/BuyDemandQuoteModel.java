/*
 * Handles the quote side of a buy demand. It parses a demand's detail, sends a new or edited quote
 * with its images through httpCore, requests a quote's detail, and pulls the gallery list, photo
 * paths and photo ids out of a quote. The request methods return at once and report through the
 * RequestCallback they are given. The parse and extract methods catch every exception and return
 * null. parseResultData always returns null, so parseResultJsonData is the method that yields a
 * bean.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDemandQuoteModel extends BaseFragmentModel<Object> {

    private static final String TAG = "BuyDemandQuoteModel";

    @Override
    public Object parseResultData(String resultString) {
        return null;
    }

    public BuyDemandDetailBean parseResultJsonData(String resultString) {
        BuyDemandDetailBean buyDemandPostHomeBean = null;
        try {
            ParseSingleBuyDemandDetailBean parseSingleBuyDemandBean = FastJsonUtils.getSingleBean(resultString, ParseSingleBuyDemandDetailBean.class);
            // The null check means an unparsable response returns null without going through the
            // catch.
            if (parseSingleBuyDemandBean != null) {
                buyDemandPostHomeBean = parseSingleBuyDemandBean.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyDemandPostHomeBean;
    }

    /**
     * Add and edit send different identifying fields. Add sends userId, userName and buyId. Edit
     * sends the quote's id and imgIds.
     */
    public void postQuoteData(BuyDemandQuoteBuyerDataBean quoteBuyerPostBean, boolean isEdit, RequestCallback<?> requestCallback) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.tradehub.example/mall-api");

        if (!isEdit) {
            httpCore.setMethod("/quote/add");
        } else {
            httpCore.setMethod("/quote/edit");
        }

        httpCore.putBody("productName", quoteBuyerPostBean.getProductName());
        httpCore.putBody("productDetails", quoteBuyerPostBean.getProductDetails());
        httpCore.putBody("shipTermsType", quoteBuyerPostBean.getShipTermsType());
        httpCore.putBody("shipTermsPrice", quoteBuyerPostBean.getShipTermsPrice());
        httpCore.putBody("shipTermsCurrencyUnit", quoteBuyerPostBean.getShipTermsCurrencyUnit());
        httpCore.putBody("shipTermsQuantityUnit", quoteBuyerPostBean.getShipTermsQuantityUnit());
        httpCore.putBody("minOrder", quoteBuyerPostBean.getMinOrder());
        httpCore.putBody("minOrderUnit", quoteBuyerPostBean.getMinOrderUnit());
        httpCore.putBody("paymentTerms", quoteBuyerPostBean.getPaymentTerms());
        httpCore.putBody("depositRate", quoteBuyerPostBean.getDepositRate());
        httpCore.putBody("expiredTime", quoteBuyerPostBean.getExpiredTime());
        if (!isEdit) {
            httpCore.putBody("userId", quoteBuyerPostBean.getUserId());
            httpCore.putBody("userName", quoteBuyerPostBean.getUserName());
            httpCore.putBody("buyId", quoteBuyerPostBean.getBuyId());
        } else {
            httpCore.putBody("id", quoteBuyerPostBean.getId());
            // imgIds falls back to "" when it is null or empty, so an edit always carries the
            // field.
            if (!TextUtils.isEmpty(quoteBuyerPostBean.getImgIds()))
                httpCore.putBody("imgIds", quoteBuyerPostBean.getImgIds());
            else {
                httpCore.putBody("imgIds", "");
            }
        }

        List<String> imgPaths = new ArrayList<>();
        List<ImageBean> imagesData = quoteBuyerPostBean.getImagesData();
        // The last entry and entries flagged 1 are not uploaded
        for (int i = 0; i < quoteBuyerPostBean.getImagesData().size() - 1; i++) {
            if (imagesData.get(i).getFlag() != 1) {
                imgPaths.add(imagesData.get(i).getImagePath());
            }
        }
        Map<String, Object> files = new HashMap<>();
        files.put("images", imgPaths);

        // Logs the converted body before it is sent.
        Log.d(TAG, "" + httpCore.getConvert());
        httpCore.doProgressPostWithFiles(requestCallback, files);
    }

    public void getQuoteDetailData(int id, RequestCallback<?> requestCallback) {
        httpCore.reset();
        httpCore.setFullUrl("http://api.tradehub.example/mall-api");
        // The id is part of the path, so 12 gives "/quote/view/12". No body fields are sent.
        httpCore.setMethod("/quote/view/" + id);
        httpCore.doPost(requestCallback);
    }

    /**
     * Parses in two steps. The data value is parsed again as an object, and its quoteGallerys
     * value is then turned into a bean list. If any step fails, the exception is logged and null
     * is returned.
     */
    public Object parseQuoteGalleryData(String resultString) {
        List<BuyDemandQuoteBuyerGalleryItemBean> quoteListBean = null;
        try {
            JSONObject jsonObject = JSON.parseObject(resultString);
            String listData = jsonObject.getString("data");
            JSONObject dataObject = JSON.parseObject(listData);
            String quoteGallerysStr = dataObject.getString("quoteGallerys");
            quoteListBean = FastJsonUtils.getListBean(quoteGallerysStr, BuyDemandQuoteBuyerGalleryItemBean.class);

        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return quoteListBean;
    }

    // 1.获取图片的路径组。2.获取图片的id组。如果想获取其他参数的集合，则需要写一个单独的方法
    public List<String> getQuotePhotoList(BuyDemandQuoteBuyerDataBean quoteDataBean) {
        // paths is created only when the first item arrives, so an empty gallery returns null, not
        // an empty list. A gallery that cannot be read is logged and also gives null.
        List<String> paths = null;
        try {
            for (BuyDemandQuoteBuyerGalleryItemBean quoteBuyerGalleryItemBean : quoteDataBean.getQuoteGallerys()) {
                if (paths == null)
                    paths = new ArrayList<>();
                paths.add(quoteBuyerGalleryItemBean.getOriginalImg());
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * Works like getQuotePhotoList. For the same bean, when both succeed, ids.get(i) and the path
     * at index i come from the same gallery item.
     */
    public List<Integer> getQuotePhotoIds(BuyDemandQuoteBuyerDataBean quoteDataBean) {
        List<Integer> ids = null;
        try {
            for (BuyDemandQuoteBuyerGalleryItemBean quoteBuyerGalleryItemBean : quoteDataBean.getQuoteGallerys()) {
                if (ids == null)
                    ids = new ArrayList<>();
                ids.add(quoteBuyerGalleryItemBean.getId());
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return ids;
    }

}
