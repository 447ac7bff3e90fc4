/*
 * Builds requests to the purchase-request list endpoint, filtered by category, by country and
 * quote filters, or by a product-name search. It also fetches a cached country list and provides
 * parsers for both kinds of response. Each list query exists twice: one overload uses conn and
 * returns the raw response string, the other uses httpCore and passes the response to a
 * RequestCallback. Every list request sends a page number, a page size and status 1, and adds an
 * optional filter only when that filter is set.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandModel extends BaseModel {
    public final int START_PAGE = 1;
    /**
     * PAGE_SIZE is the number of items the initial list request asks for.
     */
    public final int PAGE_SIZE = 20;
    /**
     * Cache key under which getCountryListData stores and looks up the country list response.
     */
    private static final String BUYING_DEMAND_COUNTRY_LIST_DATA = "buyingdemandCountryListDataCache";
    private static final String BUYING_DEMAND_MORE_DATA = "buyingdemandMoreDataCache";
    private static final String TAG = BuyDemandModel.class.getSimpleName();

    public BuyDemandModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }


    /**
     * 获取初始化化请求时服务器返回字符串数据
     *
     * @return string
     */
    public String getInitBuyDemandListData() {
        // Asks for page 1 (the value of START_PAGE) of PAGE_SIZE items with categoryId -1, so no
        // category is sent and the body is pageNo=1, pageSize=20, status=1.
        return getBuyDemandListDataByCategory(1, PAGE_SIZE, -1);
    }

    /**
     * 获取分类数据列表
     *
     * @param page       page
     * @param size       size
     * @param categoryId 分类id ,-1 all category
     * @return String
     */
    public String getBuyDemandListDataByCategory(int page, int size, int categoryId) {
        // Clearing conn here keeps filters from an earlier list query, such as countrys or
        // productName, out of this one.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");

        conn.putBody("pageNo", page);
        conn.putBody("pageSize", size);
        conn.putBody("status", 1);
        // -1 means all categories, so categoryId is left out; for example, categoryId 7 adds
        // categoryId=7 to the body.
        if (categoryId != -1) {
            conn.putBody("categoryId", categoryId);
        }

        String result = conn.doPost();
        Log.d(TAG, "====> conn result : " + result);
        return result;
    }

    /**
     * 获取分类数据列表
     *
     * @param page       page
     * @param size       size
     * @param categoryId 分类id ,-1 all category
     */
    public <T>void getBuyDemandListDataByCategory(int page, int size, int categoryId,RequestCallback<T> requestCallback) {
        // Builds the same body as the string overload above, on httpCore, and sends the response
        // to requestCallback instead of returning it.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");

        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", size);
        httpCore.putBody("status", 1);
        if (categoryId != -1) {
            httpCore.putBody("categoryId", categoryId);
        }

        httpCore.doPost(requestCallback);
    }

    /**
     * 获取国家筛选数据列表
     *
     * @param page        page
     * @param size        size
     * @param countryCode 国家信息,可空
     * @param isCpLevel   报价状态 1,2 时生效
     * @param date        日期筛选
     * @param isPhoto     是否有图片
     * @param isVideo     是否有样品
     * @param isFile      是否有附件
     * @return String
     */
    public String getBuyDemandListDataByCountryAndQuote(int page, int size, String countryCode, int isCpLevel,
                                                        int date, boolean isPhoto, boolean isVideo, boolean isFile) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");

        conn.putBody("pageNo", page);
        conn.putBody("pageSize", size);
        conn.putBody("status", 1);
        // Only 1 and 2 are sent as quoteStatus; any other value, such as 0, leaves the field out,
        // so no quote filter is sent.
        if (isCpLevel == 1 || isCpLevel == 2) {
            conn.putBody("quoteStatus", isCpLevel);
        }

        // TextUtils.isEmpty is true for both null and "", so either one leaves out countrys.
        if (!TextUtils.isEmpty(countryCode)) {
            conn.putBody("countrys", countryCode);
        }

        // dateRange is sent every time, whatever its value, unlike the other filters.
        conn.putBody("dateRange", date);
        // Each true flag sends 1 under its field; a false flag leaves the field out instead of
        // sending 0.
        if (isPhoto) {
            conn.putBody("hasPhoto", 1);
        }
        if (isVideo) {
            conn.putBody("hasSample", 1);
        }
        if (isFile) {
            conn.putBody("attachment", 1);
        }

        String result = conn.doPost();
        Log.d(TAG, "====> conn result : " + result);
        return result;
    }

    /**
     * 获取国家筛选数据列表
     *
     * @param page        page
     * @param size        size
     * @param countryCode 国家信息,可空
     * @param isCpLevel   报价状态 1,2 时生效
     * @param date        日期筛选
     * @param isPhoto     是否有图片
     * @param isVideo     是否有样品
     * @param isFile      是否有附件
     */
    public <T>void getBuyDemandListDataByCountryAndQuote(int page, int size, String countryCode, int isCpLevel,
                                                         int date, boolean isPhoto, boolean isVideo, boolean isFile,RequestCallback<T> requestCallback) {
        // Mirrors the string overload field for field, so a change to one filter has to be made in
        // both.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");

        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", size);
        httpCore.putBody("status", 1);
        if (isCpLevel == 1 || isCpLevel == 2) {
            httpCore.putBody("quoteStatus", isCpLevel);
        }

        if (!TextUtils.isEmpty(countryCode)) {
            httpCore.putBody("countrys", countryCode);
        }

        httpCore.putBody("dateRange", date);
        if (isPhoto) {
            httpCore.putBody("hasPhoto", 1);
        }
        if (isVideo) {
            httpCore.putBody("hasSample", 1);
        }
        if (isFile) {
            httpCore.putBody("attachment", 1);
        }

        httpCore.doPost(requestCallback);
    }


    /**
     * 获取搜索数据列表
     *
     * @param page        page
     * @param size        size
     * @param searchParam 筛选参数
     * @return String
     */
    public String getBuyDemandListDataBySearch(int page, int size, String searchParam) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", size);
        conn.putBody("status", 1);
        // An empty or null search term sends no productName, which gives the same body as a
        // category query with -1.
        if (!TextUtils.isEmpty(searchParam)) {
            conn.putBody("productName", searchParam);
        }

        String result = conn.doPost();
        Log.d(TAG, "====> conn result : " + result);
        return result;
    }

    /**
     * 获取搜索数据列表
     *
     * @param page        page
     * @param size        size
     * @param searchParam 筛选参数
     */
    public <T>void getBuyDemandListDataBySearch(int page, int size, String searchParam,RequestCallback<T> requestCallback) {
        // Sends the same fields as the string search overload, on httpCore, with the response
        // passed to requestCallback.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");

        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", size);
        httpCore.putBody("status", 1);
        if (!TextUtils.isEmpty(searchParam)) {
            httpCore.putBody("productName", searchParam);
        }

        httpCore.doPost(requestCallback);
    }



    /**
     * 返回 国家数据,包含中国, 优先读取缓存
     */
    public String getCountryListData() {
        // A non-empty cached response is returned with no network call.
        String result = ConfigCache.getUrlCache(BUYING_DEMAND_COUNTRY_LIST_DATA);
        if (!TextUtils.isEmpty(result)){
            Log.d(TAG, "获取求购列表缓存数据。");
            return  result;
        }

        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAllCountry");
        result = conn.doPost();
        // Only a non-empty response is cached, so an empty result leads to a fresh request next
        // time instead of being served from the cache.
        if (!TextUtils.isEmpty(result)){
            ConfigCache.setUrlCache(result,BUYING_DEMAND_COUNTRY_LIST_DATA);
            Log.d(TAG, "====> conn result : " + result);
        }
        return result;
    }

    /**
     * 解析国家json信息, 将中国与其他国家分别放入map的两个位置
     *
     * @param resultData 网络请求返回结果
     */
    public Map<String, List<CountryBean>> parseCountryListData(String resultData) {
        Map<String, List<CountryBean>> map = new HashMap<>();
        List<CountryBean> countryList = new ArrayList<>();
        List<CountryBean> dataList = new ArrayList<>();
        try {
            // Reads the dataList field and maps it to CountryBean objects; malformed JSON or a
            // missing field jumps to the catch blocks.
            dataList = FastJsonUtils.getListBean(new JSONObject(resultData).getString("dataList"), CountryBean.class);
            for (int i = 0; i < dataList.size(); i++) {
                // Countries with phone prefix 86 are moved out of dataList into countryList, so
                // dataList keeps the rest.
                if ("86".equals(dataList.get(i).getPhonePrefix())) {
                    countryList.add(dataList.remove(i)); // 获得国家信息
                }
            }
            map.put(COUNTRY_FROM_CHINA, countryList);
            map.put(COUNTRY_FROM_AFRICA, dataList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing failed, the map has neither key, so get returns null for both.
        return map;
    }

    public static final String COUNTRY_FROM_CHINA = "from_china";
    public static final String COUNTRY_FROM_AFRICA = "from_africa";

    /**
     * 求购列表请求结果解析, 失败时返回null
     *
     * @param resultData 网络请求返回结果
     * @return Object
     */
    public Object parseBuyDemandListDataResult(String resultData) {
        // Stays null if parsing throws, because any exception is printed and swallowed; the parsed
        // bean, or null, is then logged before it is returned.
        ParseMultiBuyDemandListItemBean parseBuyingdemandListBean = null;
        try {
            parseBuyingdemandListBean = FastJsonUtils.getSingleBean(resultData, ParseMultiBuyDemandListItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "====> parse BuyingDemandBean : " + parseBuyingdemandListBean);
        return parseBuyingdemandListBean;
    }
}
