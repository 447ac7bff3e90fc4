/*
 * Gives the "message sent" page a presenter whose task loads nothing and never updates the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandContactPostResultModel;
import com.garterex.toafrica.view.IBuyDemandContactPostResultView;

/**
 * Presenter of the "message sent" page. The page only offers navigation, so no task is run.
 */
public class BuyDemandContactPostResultPresenter extends BasePresenter<IBuyDemandContactPostResultView, BuyDemandContactPostResultModel, String> {

    public BuyDemandContactPostResultPresenter(IBuyDemandContactPostResultView view, LayoutInflater layoutInflater) {
        // No model is created here, unlike the other presenters.
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        // Returns null because there is nothing to load; updateView ignores its argument.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
