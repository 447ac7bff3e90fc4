/*
 * Builds and sends buy-demand add and edit requests, loads one demand's detail, and turns a detail
 * response into a BuyDemandDetailBean. The public postData sends through the shared httpCore and
 * reports to a RequestCallback. The private postData and getBuyDemandDetail block on the shared
 * conn and return the raw response text. postAsyncTask sends nothing: it serialises the same
 * fields and hands them to PostTaskDBManager as a stored task. Every request reads the logged-in
 * user from CommonConstants, so a user must be set before any of these methods is called.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.OkHttpConfig;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDemandPostHomeModel extends BaseFragmentModel<Object> {

    private static final String TAG = "BuyDemandPostHomeModel";

    public BuyDemandPostHomeModel(INetWorkExcetpionHandler netWorkExceptionHandler, IJsonParseExceptionHandler jsonException) {
        super(netWorkExceptionHandler, jsonException);
    }

    /**
     * Unwraps the data field of a ParseSingleBuyDemandDetailBean. If parsing throws, or yields
     * null so that getData throws, the trace is printed and null is returned instead of an
     * exception.
     */
    @Override
    public Object parseResultData(String resultString) {
        BuyDemandDetailBean buyDemandPostHomeBean = null;
        try {
            ParseSingleBuyDemandDetailBean parseSingleBuyDemandBean = FastJsonUtils.getSingleBean(resultString, ParseSingleBuyDemandDetailBean.class);
            buyDemandPostHomeBean = parseSingleBuyDemandBean.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buyDemandPostHomeBean;
    }

    /**
     * Uses the same parsing as parseResultData but has a typed return value, so callers that fill
     * an edit form need no cast. It also returns null on any failure.
     */
    public BuyDemandDetailBean parseEditData(String resultString) {
        BuyDemandDetailBean buyDemandPostHomeBean = null;
        try {
            ParseSingleBuyDemandDetailBean parseSingleBuyDemandBean = FastJsonUtils.getSingleBean(resultString, ParseSingleBuyDemandDetailBean.class);
            buyDemandPostHomeBean = parseSingleBuyDemandBean.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buyDemandPostHomeBean;
    }

    /**
     * Posts to "/buy/add". The method string is also what postData checks to decide whether an id
     * goes into the body.
     */
    public void postNewData(BuyDemandPostBean buyDemandPostBean, RequestCallback<?> requestCallback, boolean isSupportNewPickup) {
        postData(buyDemandPostBean, requestCallback, "http://api.tradehub.example/mall-api", "/buy/add", isSupportNewPickup);
    }

    /**
     * Posts to "/buy/edit". That exact string makes postData add the demand's id to the body.
     */
    public void postEditData(BuyDemandPostBean buyDemandPostBean, RequestCallback<?> requestCallback, boolean isSupportNewPickup) {
        postData(buyDemandPostBean, requestCallback, "http://api.tradehub.example/mall-api", "/buy/edit", isSupportNewPickup);
    }

    /**
     * Blocking variant that returns the raw reply of conn.uploadFileForm. Unlike the public
     * overload, it sends no categoryId or categoryName and always leaves out the last image entry.
     */
    private String postData(BuyDemandPostBean buyDemandPostBean, String host, String method) {
        conn.reset();
        conn.setFullURL(host);
        conn.setMethod(method);

        conn.putBody("productName", buyDemandPostBean.getProductName());
        conn.putBody("specifications", buyDemandPostBean.getSpecifications());
        conn.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
        conn.putBody("orderQuantityUnit", buyDemandPostBean.getOrderQuantityUnit());
        conn.putBody("expectedShipTermsType", buyDemandPostBean.getExpectedShipTermsType());
        conn.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
        conn.putBody("expectedCurrencyUnit", buyDemandPostBean.getExpectedCurrencyUnit());
        conn.putBody("expectedQuantityUnit", buyDemandPostBean.getExpectedQuantityUnit());
        conn.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
        conn.putBody("countryCode", buyDemandPostBean.getCountryCode());

        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        conn.putBody("userId", userInfoBean.getId());
        conn.putBody("userName", userInfoBean.getUserName());
        // The id is added only when the method equals "/buy/edit" exactly. Any other method string
        // is posted without an id.
        if ("/buy/edit".equals(method)) {
            conn.putBody("id", buyDemandPostBean.getId());
        }
        List<String> imgPaths = new ArrayList<>();
        List<ImageBean> imagesData = buyDemandPostBean.getImagesData();
        // Sends paths for indexes 0 to size-2. For example, 3 entries give the paths of entries 0
        // and 1. An empty list gives a bound of -1, so the loop does not run.
        for (int i = 0; i < buyDemandPostBean.getImagesData().size() - 1; i++) {
            imgPaths.add(imagesData.get(i).getImagePath());
        }
        // All paths go as one list under the single form key "images".
        Map<String, Object> files = new HashMap<>();
        files.put("images", imgPaths);
        String result = conn.uploadFileForm(files);
        Log.d(TAG, "=== postData ===> result : " + result);
        return result;
    }

    /**
     * Returns as soon as the request is handed to httpCore, and the outcome reaches the caller
     * only through requestCallback. The host and method strings are used as given.
     */
    public void postData(BuyDemandPostBean buyDemandPostBean, final RequestCallback<?> requestCallback, String host, String method, boolean isSupportNewPickup) {
        // reset comes first so that fields from an earlier request built on the same httpCore are
        // not carried into this one.
        httpCore.reset();
        httpCore.setFullUrl(host);
        httpCore.setMethod(method);
        httpCore.putBody("productName", buyDemandPostBean.getProductName());
        httpCore.putBody("categoryId", buyDemandPostBean.getCategoryId());
        httpCore.putBody("categoryName", buyDemandPostBean.getCategoryName());
        httpCore.putBody("specifications", buyDemandPostBean.getSpecifications());
        httpCore.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
        httpCore.putBody("orderQuantityUnit", buyDemandPostBean.getOrderQuantityUnit());
        httpCore.putBody("expectedShipTermsType", buyDemandPostBean.getExpectedShipTermsType());
        httpCore.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
        httpCore.putBody("expectedCurrencyUnit", buyDemandPostBean.getExpectedCurrencyUnit());
        httpCore.putBody("expectedQuantityUnit", buyDemandPostBean.getExpectedQuantityUnit());
        httpCore.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
        httpCore.putBody("countryCode", buyDemandPostBean.getCountryCode());

        // The user is read at call time, so a null UserInfoBean makes the getId call throw here.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        httpCore.putBody("userId", userInfoBean.getId());
        httpCore.putBody("userName", userInfoBean.getUserName());
        if ("/buy/edit".equals(method)) {
            httpCore.putBody("id", buyDemandPostBean.getId());
        }

        List<String> imgPaths = new ArrayList<>();
        List<ImageBean> imagesData = buyDemandPostBean.getImagesData();
        // isSupportNewPickup decides whether the last entry is dropped. With 4 entries, false
        // uploads indexes 0 to 2 and true uploads all 4.
        if (!isSupportNewPickup) {
            for (int i = 0; i < buyDemandPostBean.getImagesData().size() - 1; i++) {
                imgPaths.add(imagesData.get(i).getImagePath());
            }
        } else {
            for (int i = 0; i < buyDemandPostBean.getImagesData().size(); i++) {
                imgPaths.add(imagesData.get(i).getImagePath());
            }
        }
        Map<String, Object> files = new HashMap<>();
        files.put("images", imgPaths);

        // The response goes to requestCallback. This method does not wait for it.
        httpCore.doProgressPostWithFiles(requestCallback, files);
        String result = null;
        Log.d(TAG, "=== postData ===> result : " + result);
    }

    /**
     * Blocks until conn returns the raw reply, with buyId sent as a body field. Pass the text to
     * parseResultData or parseEditData to get a BuyDemandDetailBean.
     */
    public String getBuyDemandDetail(long buyId) {
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/buy/view");
        conn.putBody("buyId", buyId);
        String result = conn.doPost();
        Log.d(TAG, "===> result : " + result);
        return result;
    }

    /**
     * @param buyDemandPostBean The data which needs to post to server
     * @param isEdit            true: queue an edit of the buy demand, false: queue a new buy demand
     */
    public void postAsyncTask(BuyDemandPostBean buyDemandPostBean, boolean isEdit) {
        // A new OkHttpConfig is built for each call, so this task shares no request state with
        // httpCore or conn.
        OkHttpConfig okHttpConfig = new OkHttpConfig();
        okHttpConfig.setFullUrl("http://api.tradehub.example/mall-api");

        if (!isEdit) {
            okHttpConfig.setMethod("/buy/add");
        } else {
            okHttpConfig.setMethod("/buy/edit");
        }

        okHttpConfig.putBody("productName", buyDemandPostBean.getProductName());
        okHttpConfig.putBody("categoryId", buyDemandPostBean.getCategoryId());
        okHttpConfig.putBody("categoryName", buyDemandPostBean.getCategoryName());
        okHttpConfig.putBody("specifications", buyDemandPostBean.getSpecifications());
        okHttpConfig.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
        okHttpConfig.putBody("orderQuantityUnit", buyDemandPostBean.getOrderQuantityUnit());
        okHttpConfig.putBody("expectedShipTermsType", buyDemandPostBean.getExpectedShipTermsType());
        okHttpConfig.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
        okHttpConfig.putBody("expectedCurrencyUnit", buyDemandPostBean.getExpectedCurrencyUnit());
        okHttpConfig.putBody("expectedQuantityUnit", buyDemandPostBean.getExpectedQuantityUnit());
        okHttpConfig.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
        okHttpConfig.putBody("countryCode", buyDemandPostBean.getCountryCode());

        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        okHttpConfig.putBody("userId", userInfoBean.getId());
        okHttpConfig.putBody("userName", userInfoBean.getUserName());
        // Here the id is chosen by the isEdit flag, not by comparing method strings.
        if (isEdit) {
            okHttpConfig.putBody("id", buyDemandPostBean.getId());
        }

        // getConverted reads the body that buildPostJsonData produced, so the build call has to
        // come first.
        okHttpConfig.buildPostJsonData();
        String jsonData = okHttpConfig.getConverted();
        Log.d(TAG, "===> new task json data : " + jsonData);
        // The form queues the photos of its slots (the new pick mode), which has no add tile to leave out.
        List<String> imgPaths = new ArrayList<>();
        List<ImageBean> imagesData = buyDemandPostBean.getImagesData();
        // Every entry is kept. For example, 3 entries give 3 paths.
        for (int i = 0; i < buyDemandPostBean.getImagesData().size(); i++) {
            imgPaths.add(imagesData.get(i).getImagePath());
        }

        // Stores the task under the product name, together with the JSON body, the image paths and
        // the edit flag. No network call happens in this method.
        PostTaskDBManager.getInstance().addPostData(buyDemandPostBean.getProductName(), jsonData, imgPaths, 0, isEdit);
    }

    public void downloadEditImage(List<ImageBean> demandImages, List<String> showImages) {
    }

}
