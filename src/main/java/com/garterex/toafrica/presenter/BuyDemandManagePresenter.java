/*
 * Gives the lead management screen a presenter with a model, whose task loads nothing and never
 * updates the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandManageModel;
import com.garterex.toafrica.view.IBuyDemandManageView;

/**
 * Presenter of the buying-lead management screen. Each status tab loads its own list, so the
 * screen runs no task of its own.
 */
public class BuyDemandManagePresenter extends BaseFragmentPresenter<IBuyDemandManageView, BuyDemandManageModel, String> {

    public BuyDemandManagePresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandManageModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // Returns null because the status tabs load their own lists; updateView ignores it.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
