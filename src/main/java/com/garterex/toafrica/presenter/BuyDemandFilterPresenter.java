/*
 * Gives the filter screen a presenter with a model, whose task loads nothing and never updates the
 * view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandFilterModel;
import com.garterex.toafrica.view.IBuyDemandFilterView;

/**
 * Presenter of the buy-demand filter screen. The filter pages load their own data, so the screen
 * runs no task of its own.
 */
public class BuyDemandFilterPresenter extends BaseFragmentPresenter<IBuyDemandFilterView, BuyDemandFilterModel, String> {

    public BuyDemandFilterPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandFilterModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // Returns null because no task is started from this screen; updateView ignores it.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
