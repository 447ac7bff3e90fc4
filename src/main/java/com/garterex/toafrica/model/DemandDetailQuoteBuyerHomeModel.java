/*
 * Backs the buyer's quote form for a buy demand. It loads the option lists for the form's pickers,
 * submits new or edited quotes as multipart uploads, and, when editing, reloads the quote's detail
 * and gallery. Picker lists are cached in ConfigCache under fixed keys, so the server is asked
 * only when the cache is empty. For editing, getEditInitData supplies the JSON that
 * parseQuoteDetailData and parseQuoteGalleryData read. The gallery items then go to
 * initEditImageData2, which downloads the images on a pool, inserts them into the shared image
 * list and reports progress to the presenter. stopImageDownload cancels that run.
 */
package com.garterex.toafrica.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;
import com.garterex.toafrica.presenter.DemandDetailQuoteBuyerHomePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Buy leads quote for buyer model
 */

public class DemandDetailQuoteBuyerHomeModel extends BaseFragmentModel<Object> {

    private static final String TAG = "DemandDetailQuoteBuyerHomeModel";
    /**
     * Separate log tag used by the per-image download callables.
     */
    private static final String TAG2 = DemandDetailQuoteBuyerHomeModel.class.getSimpleName() + "2";

    /**
     * ConfigCache keys for the cached picker responses; each loader reads and writes only its own
     * key, so the payloads never mix.
     */
    private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";
    private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private static final String CACHE_PAYMENT_TYPE_DATA = "cache_currency_payment_type_data";

    /**
     * Set by initEditImageData2 so that stopImageDownload can stop the pool in use; stays null
     * until the first run.
     */
    private ThreadManager.ThreadPoolProxy downloadPool;
    /**
     * Reset to false at the start of each initEditImageData2 run and set by stopImageDownload; the
     * wait loop reads it before each future.
     */
    private boolean isStop = false;

    /**
     * Hold the beans from the latest parse in the matching loader. A parse that throws before the
     * assignment leaves the earlier value, or null, in place.
     */
    private List<ShipTermsTypeBean> shipTermsTypes;
    private List<CurrencyUnitBean> currencyUnits;
    private List<QuantityUnitBean> quantityUnits;
    /**
     * Receives the progress and finish callbacks from initEditImageData2. Only the three-argument
     * constructor sets it, and initEditImageData2 always calls it at least once, so image init
     * needs that constructor.
     */
    private DemandDetailQuoteBuyerHomePresenter presenter;

    public DemandDetailQuoteBuyerHomeModel(INetWorkExcetpionHandler INetWorkExcetpionHandler, IJsonParseExceptionHandler IJsonParseExceptionHandler) {
        super(INetWorkExcetpionHandler, IJsonParseExceptionHandler);
    }

    public DemandDetailQuoteBuyerHomeModel(INetWorkExcetpionHandler INetWorkExcetpionHandler,
                                           IJsonParseExceptionHandler IJsonParseExceptionHandler,
                                           DemandDetailQuoteBuyerHomePresenter presenter) {
        super(INetWorkExcetpionHandler, IJsonParseExceptionHandler);
        this.presenter = presenter;
    }

    /**
     * 解析返回的需求详情json数据
     */
    public BuyDemandDetailBean parseResultJsonData(String result) {
        // Returns only the inner data bean; the result is null if parsing throws or the wrapper
        // parses to null.
        ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;
        try {
            parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(result,
                    ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return parseSingleBuyDemandDetailBean != null ? parseSingleBuyDemandDetailBean.getData() : null;
    }

    /**
     * Sends a new quote in one uploadFileForm call and returns the raw response. The text fields
     * go into the form body and the picked image paths into the file part named images.
     */
    public String postData(BuyDemandQuoteBuyerDataBean postBean) {
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/quote/add");
        //补充文本数据
        conn.putBody("productName", postBean.getProductName());
        conn.putBody("productDetails", postBean.getProductDetails());
        conn.putBody("shipTermsType", postBean.getShipTermsType());
        conn.putBody("shipTermsPrice", postBean.getShipTermsPrice());
        conn.putBody("shipTermsCurrencyUnit", postBean.getShipTermsCurrencyUnit());
        conn.putBody("shipTermsQuantityUnit", postBean.getShipTermsQuantityUnit());
        conn.putBody("minOrder", postBean.getMinOrder());
        conn.putBody("minOrderUnit", postBean.getMinOrderUnit());
        conn.putBody("paymentTerms", postBean.getPaymentTerms());
        conn.putBody("depositRate", postBean.getDepositRate());
        conn.putBody("expiredTime", postBean.getExpiredTime());
        conn.putBody("userId", postBean.getUserId());
        conn.putBody("userName", postBean.getUserName());
        conn.putBody("buyId", postBean.getBuyId());

        //补充文件数据
        List<String> fileNames = new ArrayList<>();
        // With [a, b, add] the loop uploads a and b. An empty list runs no iterations because the
        // bound is -1.
        List<ImageBean> imageDatas = postBean.getImagesData();
        //去掉最后的添加图片项后,获取真实所有文件name
        for (int i = 0; i < postBean.getImagesData().size() - 1; i++) {
            fileNames.add(imageDatas.get(i).getImagePath());
        }
        Map<String, Object> files = new HashMap<>();
        // The whole list goes under one key, so every file is sent in the images part; an empty
        // list is still put.
        files.put("images", fileNames);

        String responseJsonData = conn.uploadFileForm(files);

        return responseJsonData;
    }

    /**
     * Edits an existing quote by id. Unlike postData, it sends no userId, userName or buyId, and
     * it uploads only images that are not marked as existing.
     */
    public String postEditData(BuyDemandQuoteBuyerDataBean postBean) {
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/quote/edit");
        //补充文本数据
        conn.putBody("id", postBean.getId());
        conn.putBody("productName", postBean.getProductName());
        conn.putBody("productDetails", postBean.getProductDetails());
        conn.putBody("shipTermsType", postBean.getShipTermsType());
        conn.putBody("shipTermsPrice", postBean.getShipTermsPrice());
        conn.putBody("shipTermsCurrencyUnit", postBean.getShipTermsCurrencyUnit());
        conn.putBody("shipTermsQuantityUnit", postBean.getShipTermsQuantityUnit());
        conn.putBody("minOrder", postBean.getMinOrder());
        conn.putBody("minOrderUnit", postBean.getMinOrderUnit());
        conn.putBody("paymentTerms", postBean.getPaymentTerms());
        conn.putBody("depositRate", postBean.getDepositRate());
        conn.putBody("expiredTime", postBean.getExpiredTime());

        // imgIds is sent on every edit, as an empty string when the bean has none, so the key is
        // always present.
        if (!TextUtils.isEmpty(postBean.getImgIds())) {
            conn.putBody("imgIds", postBean.getImgIds());
        } else {
            conn.putBody("imgIds", "");
        }

        //补充文件数据
        List<String> fileNames = new ArrayList<>();
        List<ImageBean> imageDatas = postBean.getImagesData();
        //去掉最后的添加图片项后,获取真实所有文件name,已有的旧图片(flag为1)不再上传
        for (int i = 0; i < postBean.getImagesData().size() - 1; i++) {
            // ImageDownloadCallable marks images loaded back from the server with flag 1; skipping
            // them means only newly added local files are uploaded.
            if (imageDatas.get(i).getFlag() != 1) {
                fileNames.add(imageDatas.get(i).getImagePath());
            }
        }
        Map<String, Object> files = new HashMap<>();
        files.put("images", fileNames);

        String responseJsonData = conn.uploadFileForm(files);

        return responseJsonData;
    }

    /**
     * Returns the English names of the quantity units for the picker. The three loaders below use
     * the same cache-then-fetch pattern. They read the cached JSON; if it is empty, they POST and
     * cache only a non-empty response, then parse. Any exception in parsing, including a null
     * result bean or list, is caught, and the names gathered so far are returned, possibly an
     * empty list.
     */
    public List<String> getOrderUnitData() {
        List<String> stringList = new ArrayList<>();
        // conn is configured even when a cache hit means doPost is never called.
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/buy/getQuantityUnits");
        String cacheJsonData = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);
        if (TextUtils.isEmpty(cacheJsonData)) {
            cacheJsonData = conn.doPost();
            if (!TextUtils.isEmpty(cacheJsonData)) {
                ConfigCache.setUrlCache(cacheJsonData, CACHE_ORDER_UNIT_DATA);
            }
        }
        try {
            QuantityUnitResultBean quantityUnitResultBean = FastJsonUtils.getSingleBean(cacheJsonData, QuantityUnitResultBean.class);
            quantityUnits = quantityUnitResultBean.getDataList();
            for (QuantityUnitBean quantityUnitBean : quantityUnits) {
                stringList.add(quantityUnitBean.getUnitNameEn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Same pattern under the ship terms key; fills shipTermsTypes and returns each item name.
     */
    public List<String> getShipTermsTypeData() {
        List<String> stringList = new ArrayList<>();
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/buy/getShipTermsTypes");
        String cacheJsonData = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);
        if (TextUtils.isEmpty(cacheJsonData)) {
            cacheJsonData = conn.doPost();
            if (!TextUtils.isEmpty(cacheJsonData)) {
                ConfigCache.setUrlCache(cacheJsonData, CACHE_SHIPTERMS_TYPE_DATA);
            }
        }
        try {
            ShipTermsTypeResultBean shipTermsTypeResultBean = FastJsonUtils.getSingleBean(cacheJsonData, ShipTermsTypeResultBean.class);
            shipTermsTypes = shipTermsTypeResultBean.getDataList();
            for (ShipTermsTypeBean shipTermsTypeBean : shipTermsTypes) {
                stringList.add(shipTermsTypeBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Same pattern for currency units; fills currencyUnits and returns each item name.
     */
    public List<String> getCurrencyUnitData() {
        List<String> stringList = new ArrayList<>();
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/buy/getCurrencyUnits");
        String cacheJsonData = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);
        if (TextUtils.isEmpty(cacheJsonData)) {
            cacheJsonData = conn.doPost();
            if (!TextUtils.isEmpty(cacheJsonData)) {
                ConfigCache.setUrlCache(cacheJsonData, CACHE_CURRENCY_UNIT_DATA);
            }
        }
        try {
            CurrencyUnitResultBean currencyUnitResultBean = FastJsonUtils.getSingleBean(cacheJsonData, CurrencyUnitResultBean.class);
            currencyUnits = currencyUnitResultBean.getDataList();
            for (CurrencyUnitBean currencyUnitBean : currencyUnits) {
                stringList.add(currencyUnitBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Same pattern for payment types; the parsed beans stay local, and no field keeps them.
     */
    public List<String> getPaymenTypeData() {
        List<String> stringList = new ArrayList<>();
        conn.reset();
        //设置URL
        conn.setFullURL("http://api.shop.example/mall-api");
        //设置post方法
        conn.setMethod("/quote/getPaymentTypes");
        String cacheJsonData = ConfigCache.getUrlCache(CACHE_PAYMENT_TYPE_DATA);

        if (TextUtils.isEmpty(cacheJsonData)) {
            cacheJsonData = conn.doPost();
            if (!TextUtils.isEmpty(cacheJsonData)) {
                ConfigCache.setUrlCache(cacheJsonData, CACHE_PAYMENT_TYPE_DATA);
            }
        }
        try {
            ParseMultiPaymentTypeResultBean parseMultiPaymentTypeResultBean = FastJsonUtils.getSingleBean(cacheJsonData, ParseMultiPaymentTypeResultBean.class);
            List<PaymentTypeBean> paymentTypeBeans = parseMultiPaymentTypeResultBean.getDataList();
            for (PaymentTypeBean paymentTypeBean : paymentTypeBeans) {
                stringList.add(paymentTypeBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    // <editor-fold defaultstate="collapsed" desc="Show edit quote data">

    public String getEditInitData(int editId) {
        // The quote id goes into the method path rather than the body. The raw JSON is returned
        // for parseQuoteDetailData and parseQuoteGalleryData to read.
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/quote/view/" + editId);
        String responeJson = conn.doPost();//获取服务器返回号数据
        return responeJson;
    }

    /**
     * Always returns null; this model reads edit responses through the two shape-specific parse
     * methods below.
     */
    @Override
    public Object parseResultData(String result) {
        return null;
    }

    /**
     * Reads the data object out of the wrapper and maps it to BuyDemandQuoteBuyerDataBean; returns
     * null when data is missing or mapping throws.
     */
    public Object parseQuoteDetailData(String result) {
        BuyDemandQuoteBuyerDataBean quoteBuyerPostBean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String dataString = jsonObject.getString("data");
            quoteBuyerPostBean = FastJsonUtils.getSingleBean(dataString,
                    BuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quoteBuyerPostBean;
    }

    /**
     * Drills into data.quoteGallerys of the same edit response and maps it to a list. Any failure
     * is logged and yields null, not an empty list.
     */
    public Object parseQuoteGalleryData(String result) {
        List<BuyDemandQuoteBuyerGalleryItemBean> quoteBuyerGalleryItemBeans = null;
        try {
            String dataString = JSON.parseObject(JSON.parseObject(result).getString("data")).getString("quoteGallerys");
            quoteBuyerGalleryItemBeans = FastJsonUtils.getListBean(dataString, BuyDemandQuoteBuyerGalleryItemBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return quoteBuyerGalleryItemBeans;
    }

    /**
     * Returns at once; the cache is cleared on the short pool, and only the number of removed
     * images is logged.
     */
    public void clearImageCache() {
        //在短期线程池中清理图片缓存
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                int clearCount = ConfigCache.clearImageCache();
                Log.d(TAG, "Clear images count : " + clearCount);
            }
        });
    }

    /**
     * Rebuilds the image list for an edit. It submits one ImageDownloadCallable per gallery item
     * to the download pool, then awaits the futures in submission order. Each true result raises
     * the progress count and notifies the presenter. A failed get leaves the result false, so that
     * item is not counted. Example: with three items where the second throws, progress goes 1,
     * then 2.
     */
    public void initEditImageData2(final List<ImageBean> imageDatas, final BuyDemandQuoteBuyerDataBean postData, List<BuyDemandQuoteBuyerGalleryItemBean> imageHolderList) throws InterruptedException, ExecutionException {
        isStop = false;
        int numberOfImages = imageHolderList.size();
        //线程池
        downloadPool = ThreadManager.getDownloadPool();
        List<Future<Boolean>> downloadFutures = new ArrayList<>();
        for (int i = 0; i < numberOfImages; i++) {
            final BuyDemandQuoteBuyerGalleryItemBean buyDemandQuoteBuyerGalleryItemBean = imageHolderList.get(i);
            ImageDownloadCallable imageDownloadCallable = new ImageDownloadCallable(imageDatas, postData, buyDemandQuoteBuyerGalleryItemBean);
            downloadFutures.add(downloadPool.submit(imageDownloadCallable));
        }
        int processCounterProgress = 0;
        for (int i = 0; i < numberOfImages; i++) {
            // The flag is checked only before each wait; a stop skips the remaining futures but
            // still reaches the finish callback.
            if (isStop) {
                break;
            }
            Boolean downloadResult = false;
            try {
                downloadResult = downloadFutures.get(i).get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (downloadResult) {
                processCounterProgress++;
                presenter.sendUpdateEditImageInitProgressTask(processCounterProgress);
            }
        }

        // Sent on every path out of the loop, whether all futures were awaited or the run was
        // stopped.
        presenter.sendFinishEditImageInitProgressTask();

    }

    /**
     * Sets the flag that the wait loop reads and stops the pool from the last run; if no run has
     * set downloadPool, only the flag changes.
     */
    public void stopImageDownload() {
        isStop = true;
        if (downloadPool != null) {
            downloadPool.stop();
        }
    }

    // </editor-fold>

    private class ImageDownloadCallable implements Callable<Boolean> {

        /**
         * imageDatas and postData are shared by every callable of a run; the shown code changes
         * both only inside synchronized (imageDatas).
         */
        private List<ImageBean> imageDatas;
        private BuyDemandQuoteBuyerDataBean postData;
        private BuyDemandQuoteBuyerGalleryItemBean galleryBean;
        private Boolean isDone;

        public ImageDownloadCallable(List<ImageBean> imageDatas, BuyDemandQuoteBuyerDataBean postData, BuyDemandQuoteBuyerGalleryItemBean galleryBean) {
            this.imageDatas = imageDatas;
            this.postData = postData;
            this.galleryBean = galleryBean;
        }

        /**
         * Loads one gallery image. It uses the cached local file when ConfigCache has one,
         * otherwise it downloads the image into the cache. Either way it decodes a thumbnail and
         * inserts a bean marked flag 1 that carries the gallery id. If the download gives no path,
         * nothing is added.
         */
        @Override
        public Boolean call() throws Exception {

            String originalImg = galleryBean.getOriginalImg();
            int id = galleryBean.getId();
            Log.d(TAG2, "original image url : " + originalImg);
            String cachePathUrl = ConfigCache.getUrlImageDownlaodCache(originalImg);
            // Thumbnail bounds of 100dp, converted to pixels, limit the sampled bitmap decode.
            int mPlaceholderImageWidth = UIUtils.dip2px(100.0F);
            int mPlaceholderImageHeight = UIUtils.dip2px(100.0F);
            ImageBean imageBean = new ImageBean();
            ImageLoader imageLoader = ImageLoader.getInstance();
            //flag为1表示已有的旧图片
            imageBean.setFlag(1);
            imageBean.setId(id);

            if (!TextUtils.isEmpty(cachePathUrl)) {
                Log.d(TAG2, "使用缓存文件 : " + cachePathUrl);
                Bitmap imgBitmap = imageLoader.decodeSampledBitmapFromResource(cachePathUrl, mPlaceholderImageWidth, mPlaceholderImageHeight);
                imageBean.setImage(imgBitmap);
                imageBean.setImagePath(cachePathUrl);

                // Inserting at size()-1 keeps the add-image placeholder last, so [add] becomes
                // [img, add]. The lock turns the insert and the imageCount increment into one step
                // across callables. Images end up in completion order, not gallery order. The list
                // must be non-empty, or the index is -1.
                synchronized (imageDatas) {
                    imageDatas.add(imageDatas.size() - 1, imageBean);
                    postData.setImageCount(postData.getImageCount() + 1);
                }

            } else {
                Log.d(TAG2, "没有缓存,网络下载开始 : " + cachePathUrl);
                cachePathUrl = ConfigCache.setUrlImageDownloadCache(originalImg);
                Log.d(TAG2, "cacheImgPath : " + cachePathUrl);
                if (!TextUtils.isEmpty(cachePathUrl)) {
                    Log.d(TAG2, "没有缓存,网络下载成功 : " + cachePathUrl);
                    Bitmap imgBitmap = imageLoader.decodeSampledBitmapFromResource(cachePathUrl, mPlaceholderImageWidth, mPlaceholderImageHeight);
                    imageBean.setImage(imgBitmap);
                    imageBean.setImagePath(cachePathUrl);

                    synchronized (imageDatas) {
                        // Same guarded insert and count increment as in the cached branch.
                        imageDatas.add(imageDatas.size() - 1, imageBean);
                        postData.setImageCount(postData.getImageCount() + 1);
                        Log.d(TAG2, "imageDatas : " + imageDatas);
                    }
                }
            }

            return true;
        }


    }
}
