/*
 * Presenter for one buy-demand holder view, with String task results. It builds its own model when
 * constructed, its background step returns null, and its view update leaves the view unchanged.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandViewHolderModel;
import com.garterex.toafrica.view.IBuyDemandViewHolderView;

public class BuyDemandViewHolderPresenter extends BasePresenter<IBuyDemandViewHolderView, BuyDemandViewHolderModel, String> {

    public BuyDemandViewHolderPresenter(IBuyDemandViewHolderView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        // Each presenter creates a fresh model of its own rather than taking one from the caller.
        model = new BuyDemandViewHolderModel();
    }

    @Override
    protected String doInBackground() {

        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
