/*
 * Searches wholesale goods by keyword or by category with a blocking post, logs the raw reply, and
 * parses it into SearchGoodsListBeen, yielding null if parsing throws.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;

public class GoodListModel extends BaseModel {

	public GoodListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	public String getResultData(String keys, int page, int pageSize, String keywords, String sort, String order) {
		conn.reset();
		conn.setFullURL("http://api.tradeapp.example/mall-api");
		conn.setMethod("/goodsWholesalePrice/search");

		// keywords names the body field that carries keys: "keywords" sends it as a search term,
		// "categoryId" as a category, and any other value sends neither. keywords must not be
		// null. For example, keywords="categoryId" with keys="12" puts categoryId=12.
		if (keywords.equals("keywords")) {
			conn.putBody("keywords", keys);
		} else if (keywords.equals("categoryId")) {
			conn.putBody("categoryId", keys);
		}
		conn.putBody("sort", sort);
		conn.putBody("page", page);
		// order is sent only when non-empty, while sort is always put.
		if (!TextUtils.isEmpty(order)) {
			conn.putBody("order", order);
		}
		String data = conn.doPost();
		Log.d("ABB", data);
		return data;
	}

	@Override
	public Object parseResultData(String mData) {
		SearchGoodsListBeen mSearchGoodsListBeen = null;
		try {
			mSearchGoodsListBeen = FastJsonUtils.getSingleBean(mData, SearchGoodsListBeen.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSearchGoodsListBeen;
	}

}
