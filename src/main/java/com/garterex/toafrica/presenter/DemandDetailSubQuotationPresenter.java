/*
 * Presenter for the quotation list on a demand detail page. getParsedResultBean parses the reply
 * through the model and keeps the bean, and initSubQuotationList builds a list adapter from its
 * quotes for the view. It starts no background requests, so doInBackground returns null and
 * updateView is empty.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyingDemandQuotationListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailSubQuotationModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailQuoteBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailSubQuotationView;

import java.util.List;

public class DemandDetailSubQuotationPresenter extends
		BaseFragmentPresenter<IDemandDetailSubQuotationView, DemandDetailSubQuotationModel, String> {
	private static final String TAG = DemandDetailSubQuotationPresenter.class.getSimpleName();
	/**
	 * Set only by getParsedResultBean; initSubQuotationList reads it.
	 */
	private ParseSingleBuyDemandDetailBean resultDataBean;

	public DemandDetailSubQuotationPresenter(IFragmentView view, LayoutInflater inflater) {
		super(view, inflater);
		model = new DemandDetailSubQuotationModel(this, this);
	}

	public ParseSingleBuyDemandDetailBean getParsedResultBean(String resultData) {
		resultDataBean = (ParseSingleBuyDemandDetailBean) model.parseResultData(resultData);
		return resultDataBean;
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {

	}

	public void initSubQuotationList() {
		// getParsedResultBean must be called first, and a null bean, data object or quote list
		// throws NullPointerException on this line or the next.
		List<BuyDemandDetailQuoteBean> quotes = resultDataBean.getData().getQuotes();
		Log.d(TAG, quotes.toString());
		BuyingDemandQuotationListAdapter adapter = new BuyingDemandQuotationListAdapter(layoutInflater, quotes);
		view.setListAdapter(adapter);
	}

}
