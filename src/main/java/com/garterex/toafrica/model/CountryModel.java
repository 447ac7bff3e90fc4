/*
 * Fetches the country list and caches the raw response text in ConfigCache under a fixed key, so
 * later calls skip the network. parseResultData turns that text into the m field, which getM
 * exposes.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

public class CountryModel extends BaseModel {
	public MultiResultBean<CountryBean> getM() {
		return m;
	}

	MultiResultBean<CountryBean> m;

	public CountryModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}
	private final static String COUNTRY_DATA_LIST="country_data_list";
	public String getResultData() {
		// This holds the cached response body; any non-empty entry is returned as is, with no
		// expiry check in this method.
		String url = ConfigCache.getUrlCache(COUNTRY_DATA_LIST);
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		conn.reset();
		conn.setFullURL("http://api.shop.example/common-api");
		conn.setMethod("/region/listAllCountry");
		String result = conn.doPost();

		// Stores whatever doPost returned, so the next call is served from this entry.
		ConfigCache.setUrlCache(result, COUNTRY_DATA_LIST);
		return result;

	}
	@Override
	public Object parseResultData(String resultData) {
		try {
			// On failure m keeps its earlier value and that value is returned.
			m = FastJsonUtils.getSingleBean(resultData, ParseMultiCountryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}
}
