/*
 * Pairs a FastApplySelfEmployedModel with the view and holds no request logic of its own: its
 * background step returns null and its update step is empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.FastApplySelfEmployedModel;
import com.garterex.toafrica.view.IFastApplySelfEmployedView;

/**
 * 小微企业账号的申请/修改界面 Presenter。
 */
public class FastApplySelfEmployedPresenter extends
		BasePresenter<IFastApplySelfEmployedView, FastApplySelfEmployedModel, String> {

	public FastApplySelfEmployedPresenter(IFastApplySelfEmployedView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new FastApplySelfEmployedModel(this, this);
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
	}

}
