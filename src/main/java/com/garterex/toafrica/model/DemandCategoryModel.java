/*
 * Loads the purchase-request category tree and flattens it by level. getCategoryData returns the
 * raw response text, and parseCategoryDataResult extracts the top-level list from it.
 * getAllCategories walks that list and gathers every second-level and third-level node into
 * separate lists, keyed by level in a map.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.DemandCategoryResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandCategoryModel extends BaseModel {
	private final static String TAG = DemandCategoryModel.class.getSimpleName();
	public DemandCategoryModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}


	public String getCategoryData() {
		conn.reset();
		conn.setFullURL("http://api.shop.example/mall-api");
		conn.setMethod("/buy/getCategorysOfBuy");
		String post = conn.doPost();
		return post;
	}
	public Object parseCategoryDataResult(String resultData) {
		List<DemandCategoryBean>dataList=null;
		try {
			DemandCategoryResultBean singleBean = FastJsonUtils.getSingleBean(resultData, DemandCategoryResultBean.class);
			// Parsing failure, a null bean or a missing data list all end with null returned.
			dataList = singleBean.getData();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,String.valueOf(e.getMessage()));
		}
		return dataList;
	}
	public Object getAllCategories(List<DemandCategoryBean>LV1Data){
		Map<String,Object> resultMap = new HashMap<>();

		List<DemandCategoryBean>LV2Data = new ArrayList<>();
		List<DemandCategoryBean>LV3Data = new ArrayList<>();
		try {
			// Example: two top-level nodes with three children each, each child holding two, give
			// 6 level-2 entries and 12 level-3 entries; nodes below level 3 are not visited.
			for (DemandCategoryBean lv1:LV1Data){
				List<DemandCategoryBean> lv2Children = lv1.getChildren();

				for (DemandCategoryBean lv2:lv2Children){
					LV2Data.add(lv2);
					List<DemandCategoryBean> lv3Children = lv2.getChildren();
					for (DemandCategoryBean lv3:lv3Children){
						LV3Data.add(lv3);
					}
				}
			}
			// The map is filled only after every loop finishes, so a null getChildren anywhere
			// throws before this point and an empty map is returned.
			resultMap.put("category_level_1",LV1Data);//1级数据
			resultMap.put("category_level_2",LV2Data);//2级数据
			resultMap.put("category_level_3",LV3Data);//3级数据
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultMap;
	}
}
