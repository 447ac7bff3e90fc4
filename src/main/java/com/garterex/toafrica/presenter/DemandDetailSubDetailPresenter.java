/*
 * Presenter for the demand detail sub-page that only parses data. It turns a detail reply into a
 * ParseSingleBuyDemandDetailBean and an attachment JSON string into a list of attachment beans,
 * both through the model. It starts no requests of its own, so doInBackground returns null and
 * updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailSubDetailModel;
import com.garterex.toafrica.model.bean.FileAttachmentBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailSubDetailView;

import java.util.List;

public class DemandDetailSubDetailPresenter extends
		BaseFragmentPresenter<IDemandDetailSubDetailView, DemandDetailSubDetailModel, String> {

	public DemandDetailSubDetailPresenter(IFragmentView view, LayoutInflater inflater) {
		super(view, inflater);
		model = new DemandDetailSubDetailModel(this, this);
	}

	public ParseSingleBuyDemandDetailBean getParsedResultBean(String resultData) {
		// The cast requires the model's parser to return a ParseSingleBuyDemandDetailBean for this
		// reply.
		return (ParseSingleBuyDemandDetailBean) model.parseResultData(resultData);
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
	}

	public List<FileAttachmentBean> parseAttachmentListData(String attachmentJson) {
		return ((DemandDetailSubDetailModel) model).parseAttachmentListData(attachmentJson);
	}

}
