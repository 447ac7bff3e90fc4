/*
 * Presenter for the buy demand post result page; the constructor only passes the view and inflater
 * to BasePresenter, no model is created here, doInBackground returns null and updateView does
 * nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandPostResultModel;
import com.garterex.toafrica.view.IBuyDemandPostResultView;

/**
 * 求购信息结果页面Presenter
 */
public class BuyDemandPostResultPresenter extends BasePresenter<IBuyDemandPostResultView, BuyDemandPostResultModel, String> {

    /**
     * 构造函数
     * @param iBuyDemandPostResultView
     * @param layoutInflater
     */
    public BuyDemandPostResultPresenter(IBuyDemandPostResultView iBuyDemandPostResultView, LayoutInflater layoutInflater) {
        super(iBuyDemandPostResultView, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
