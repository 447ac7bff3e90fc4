/*
 * Loads product categories in two steps over the inherited connection: getResultData fetches the
 * direct children of a parent id, and getResultOtherData fetches all descendants. Their raw
 * responses are parsed into the inherited o field and the otherBeen field respectively.
 * getSecondCategoryList reads from otherBeen, so parseResultOtherData must have run before it is
 * called.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryOtherBean;

import java.util.List;

public class CategoryModel extends BaseFragmentModel<ParseMultiCategoryBean> {
	public CategoryModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
		super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
	}

	@Override
	public ParseMultiCategoryBean getO() {
		return super.getO();
	}

	private final static String CATEGORY_LIST = "category_list";
	private final static String CATEGORY_LIST_OTHER = "category_list_other";

	@Override
	public String getResultData(long id) {
		conn.reset();
		conn.setFullURL("http://api.shop.example/common-api");
		conn.setMethod("/category/categorysByParentId");
		conn.putBody("parentId", id);
		return conn.doPost();
	}
	@Override
	public String getResultOtherData(int id) {
		conn.reset();
		conn.setFullURL("http://api.shop.example/common-api");
		conn.setMethod("/category/getAllChildren");
		conn.putBody("parentId", id);
		return conn.doPost();
	}

	@Override
	public ParseMultiCategoryBean parseResultData(String resultData) {
		try {
			// If parsing fails, o keeps whatever the last successful parse stored, so an earlier
			// result can be returned.
			o = FastJsonUtils.getSingleBean(resultData, ParseMultiCategoryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	@Override
	public ParseMultiCategoryOtherBean parseResultOtherData(String resultData) {
		try {
			// On failure otherBeen keeps its previous value, as with o above.
			otherBeen = FastJsonUtils.getSingleBean(resultData, ParseMultiCategoryOtherBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return otherBeen;
	}
	private ParseMultiCategoryOtherBean otherBeen;

	public List<DemandCategoryBean> getSecondCategoryList() {
		// Throws if called before any parseResultOtherData call has assigned otherBeen, since the
		// field starts null.
		return otherBeen.getDataList();
	}
}
