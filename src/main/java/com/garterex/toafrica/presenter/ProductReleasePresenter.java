/*
 * Drives the product release form: it fetches brands and attributes for a category, submits a new
 * product, and builds the list and photo-grid adapters. Request methods store their inputs in
 * fields, set requestMode and call exeuteMultiTasks. doInBackground sends the stored inputs
 * through the model, and updateView parses the reply and calls the view only when parsing yields a
 * non-null bean. Adapters built here are also kept in the base class's baseAdapter field.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garterex.toafrica.adapter.PhotoGridAdapter;
import com.garterex.toafrica.adapter.PhotoGridAdapter.IGVWidth;
import com.garterex.toafrica.adapter.ProductReleaseListAdapter;
import com.garterex.toafrica.adapter.ProductReleaseListAdapter.ILVHeightProductRelease;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ProductReleaseModel;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.ParseMultiBrandBean;
import com.garterex.toafrica.view.IProductReleaseView;

import java.util.Map;

public class ProductReleasePresenter extends
		BasePresenter<IProductReleaseView, ProductReleaseModel, String> {
	/**
	 * These request codes are shared by doInBackground and updateView. The brand and attribute
	 * requests both read categoryID.
	 */
	private static final int REQUEST_MODE_BRAND = 100; // 获取品牌Code
	private static final int REQUEST_MODE_ATTR = 101; // 获取属性Code
	private static final int REQUEST_MODE_RELEASE = 102; // 商品发布页面
	private int categoryID;

	/**
	 * The release payload is held from the releaseProduct call until the background run. These
	 * fields are set together and read only in the release branch.
	 */
	private Map<String, Object> goodsData;
	private String[] arrCountry;
	private String[] arrName;
	private Map[] mapItems;
	private Map[] mapPrices;
	private Map<String, Object> mapFilePaths;
	/**
	 * Passed on to the list and grid adapters; the two-argument constructor leaves both null.
	 */
	private ILVHeightProductRelease iLVH;
	private IGVWidth iGVWidth;

	public ProductReleasePresenter(IProductReleaseView view,
			LayoutInflater inflater) {
		super(view, inflater);
		model = new ProductReleaseModel(this, this);
	}

	public ProductReleasePresenter(IProductReleaseView view,
			LayoutInflater inflater, ILVHeightProductRelease iLVH,
			IGVWidth iGVWidth) {
		super(view, inflater);
		model = new ProductReleaseModel(this, this);
		this.iLVH = iLVH;
		this.iGVWidth = iGVWidth;
	}

	/**
	 * The rows come from model.getListData for the given layout. The adapter replaces baseAdapter
	 * before the view receives it.
	 */
	public void setListAdapter(LinearLayout llModel) {
		ProductReleaseListAdapter adapter = new ProductReleaseListAdapter(
				layoutInflater, model.getListData(llModel), iLVH);
		baseAdapter = adapter;
		view.setListAdapter(adapter);
	}

	public void setGridAdapter() {
		// The grid data comes from the model's parseResultData applied to this local string, not
		// to a server reply.
		String data = "";
		PhotoGridAdapter adapter = new PhotoGridAdapter(layoutInflater,
				model.parseResultData(data), iGVWidth);
		baseAdapter = adapter;
		view.setGridAdapter(adapter);
	}

	@Override
	protected String doInBackground() {
		String temp = null;
		switch (requestMode) {
		case REQUEST_MODE_BRAND:
			temp = model.obtainBrandWithCategory(categoryID);
			break;
		case REQUEST_MODE_ATTR:
			temp = model.obtainAttrWithCategory(categoryID);
			break;
		case REQUEST_MODE_RELEASE:
			temp = model.releaseProduct(goodsData, arrCountry, arrName,
					mapItems, mapPrices, mapFilePaths);
			break;
		}
		return temp;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case REQUEST_MODE_BRAND:
			ParseMultiBrandBean parseBrandBeanMulti = model
					.parseBrandData(result);
			// When parsing returns null, the view receives no brand callback at all. The attribute
			// and release branches below follow the same rule.
			if (parseBrandBeanMulti != null) {
				view.brandResult(parseBrandBeanMulti.getDataList());
			}
			break;
		case REQUEST_MODE_ATTR:
			ParseAttrBean parseAttrBean = model.parseAttrData(result);
			if (parseAttrBean != null) {
				view.attrResult(parseAttrBean);
			}
			break;
		case REQUEST_MODE_RELEASE:
			BaseResultBean baseResultBean = model.parseReleaseData(result);
			if (baseResultBean != null) {
				view.releaseResult(baseResultBean);
			}
			break;
		}
	}

	public void obtainBrandWithCategory(int categoryID) {
		requestMode = REQUEST_MODE_BRAND;
		// Set before the start call so that the background branch reads this category. A later
		// brand or attribute request overwrites it.
		this.categoryID = categoryID;
		super.exeuteMultiTasks();
	}

	public void obtainAttrWithCategory(int categoryID) {
		requestMode = REQUEST_MODE_ATTR;
		this.categoryID = categoryID;
		super.exeuteMultiTasks();
	}

	public void releaseProduct(Map<String, Object> goodsData,
			String[] arrCountry, String[] arrName, Map[] mapItems,
			Map[] mapPrices, Map<String, Object> mapFilePaths) {
		requestMode = REQUEST_MODE_RELEASE;
		this.goodsData = goodsData;
		this.arrCountry = arrCountry;
		this.arrName = arrName;
		this.mapItems = mapItems;
		this.mapPrices = mapPrices;
		this.mapFilePaths = mapFilePaths;
		super.exeuteMultiTasks();
	}

	public void uploadFile(final String filePath) {

	}
}
