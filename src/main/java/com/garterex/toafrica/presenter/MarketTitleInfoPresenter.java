/*
 * Fragment presenter typed for IMarketTitleInfo and MarketTitleModel; its constructor only hands
 * the view and inflater to the base class, doInBackground returns null and updateView takes no
 * action.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MarketTitleModel;
import com.garterex.toafrica.view.IMarketTitleInfo;

public class MarketTitleInfoPresenter extends BaseFragmentPresenter<IMarketTitleInfo,MarketTitleModel,String> {

    public MarketTitleInfoPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
