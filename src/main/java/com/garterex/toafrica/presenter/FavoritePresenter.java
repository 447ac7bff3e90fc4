/*
 * Loads, lists and deletes a user's favorites, which are goods or suppliers depending on the type
 * string. Each public entry point saves its arguments in fields, picks a requestMode and starts
 * the base task. doInBackground and updateView both switch on that mode, so the fields must be set
 * before exeuteMultiTasks runs. A load with type "goods" builds a FavoriteProductAdapter, any
 * other type builds a FavoriteSupplierAdapter, and the chosen adapter goes to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.FavoriteProductAdapter;
import com.garterex.toafrica.adapter.FavoriteSupplierAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.FavoriteModel;
import com.garterex.toafrica.model.bean.ParseMultiFavoriteProductBean;
import com.garterex.toafrica.model.bean.ParseMultiSupplierBean;
import com.garterex.toafrica.view.IFavoriteProductView;

public class FavoritePresenter extends
		BaseFragmentPresenter<IFavoriteProductView, FavoriteModel, String> {

	private int userId;
	private String type;
	private String contentId;
	/**
	 * Request codes for the two delete flows; -1 is the load request.
	 */
	private static final int REQUEST_MODE_DELETE = 10;	
	private static final int REQUEST_MODE_DELETE_FIRST = 11;

	public FavoritePresenter(IFavoriteProductView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new FavoriteModel(this, this);
	}

	public void obtainData(int userId, String type) {
		requestMode = -1;
		this.userId = userId;
		this.type = type;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		switch (requestMode) {
		// Both delete modes send the same content id, user id and type to the model; they differ
		// only in how updateView reports the result.
		case REQUEST_MODE_DELETE_FIRST:
			return model.getResultData(contentId, userId, type);
		case REQUEST_MODE_DELETE:
			return model.getResultData(contentId, userId, type);	
		case -1:
			return model.getResultData(userId, type);
		default:
			break;
		}
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case REQUEST_MODE_DELETE_FIRST:
			// The first-delete flow ignores the server reply and only tells the view that a delete
			// happened.
			view.deleteResult();
			break;
		case REQUEST_MODE_DELETE:
			view.setDeleteResult(model.parseData(backgroundResult));
			break;	
		case -1:
			// type must be non-null here, or equals throws; only the exact string "goods" selects
			// the product parser.
			if(type.equals("goods")){
				ParseMultiFavoriteProductBean parseMultiFavoriteProductBean = model
						.parseProductResultData(backgroundResult);
				// A null parse result reaches the view as a null adapter.
				if (parseMultiFavoriteProductBean == null) {
					view.setListAdapter(null);
				} else {
					setListAdapterData(parseMultiFavoriteProductBean);
				}
			}else{
				ParseMultiSupplierBean parseMultiSupplierBean = model
						.parseSupplierResultData(backgroundResult);
				if (parseMultiSupplierBean == null) {
					view.setListAdapter(null);
				} else {
					setListAdapterData(parseMultiSupplierBean);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tests type again with the same check updateView used, so the cast matches the bean that
	 * updateView parsed.
	 */
	private void setListAdapterData(MultiResultBean resultData) {
		if(type.equals("goods")){
			ParseMultiFavoriteProductBean parseMultiFavoriteProductBean = (ParseMultiFavoriteProductBean)resultData;
			FavoriteProductAdapter adapter = new FavoriteProductAdapter(layoutInflater,
					parseMultiFavoriteProductBean.getDataList());
			view.setListAdapter(adapter);
		}else{
			ParseMultiSupplierBean parseMultiSupplierBean = (ParseMultiSupplierBean)resultData;
			FavoriteSupplierAdapter adapter = new FavoriteSupplierAdapter(layoutInflater,
					parseMultiSupplierBean.getDataList());
			view.setListAdapter(adapter);
		}
	}

	public void deleteFavorite(String id, int userId, String type) {
		requestMode = REQUEST_MODE_DELETE;
		this.userId = userId;
		this.type = type;
		this.contentId = id;
		super.exeuteMultiTasks();
	}
	public void firstDeleteFavorite(String id, int userId, String type) {
		requestMode = REQUEST_MODE_DELETE_FIRST;
		this.userId = userId;
		this.type = type;
		this.contentId = id;
		super.exeuteMultiTasks();
	}
}
