/*
 * Loads the list of all countries from the common API and splits the parsed result into China and
 * the remaining countries. getCountryListData returns the raw response string, which a caller then
 * passes to parseCountryListData. The two public keys name the two halves of the returned map.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandFilterBaselModel extends BaseFragmentModel<Object> {
    public final int START_PAGE = 1;
    public final int PAGE_SIZE = 20;
    private static final String TAG = BuyDemandFilterBaselModel.class.getSimpleName();

    public BuyDemandFilterBaselModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }

    /**
     * 返回 国家数据,包含中国
     */
    public String getCountryListData() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAllCountry");
        // Sends the request with no body fields and returns the raw response string.
        return conn.doPost();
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
            // Reads the dataList field of the response and maps it to CountryBean objects; a
            // missing field or malformed JSON jumps to the catch blocks.
            dataList = FastJsonUtils.getListBean(new JSONObject(resultData).getString("dataList"), CountryBean.class);
            for (int i = 0; i < dataList.size(); i++) {
                // Countries whose phone prefix is 86 are moved out of dataList into countryList,
                // so dataList keeps the rest.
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
        // If parsing failed, the map comes back empty with neither key present, so get returns
        // null for both keys.
        return map;
    }

    public static final String COUNTRY_FROM_CHINA = "from_china";
    public static final String COUNTRY_FROM_AFRICA = "from_africa";

    @Override
    public Object parseResultData(String resultData) {
        // Always returns null; country data is parsed by parseCountryListData instead.
        return null;
    }

}
