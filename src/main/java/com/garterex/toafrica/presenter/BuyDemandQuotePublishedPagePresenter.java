/*
 * Presenter for the published-quote page fragment; its constructor only forwards the view and
 * inflater to BaseFragmentPresenter, no model is created here, doInBackground returns null and
 * updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandQuotePublishedPageModel;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;

public class BuyDemandQuotePublishedPagePresenter extends BaseFragmentPresenter<IBuyDemandQuotePublishedPageView, BuyDemandQuotePublishedPageModel, String> {
    /**
     * 构造函数
     * @param iFragmentView
     * @param layoutInflater
     */
    public BuyDemandQuotePublishedPagePresenter(IFragmentView iFragmentView, LayoutInflater layoutInflater) {
        super(iFragmentView, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
