/*
 * Builds the presenter for the buy demand contact-data input screen with a BuyDemandPostModel
 * bound to itself; its background task returns null and its view update does nothing, so this
 * presenter drives no requests itself.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.BuyDemandPostModel;
import com.garterex.toafrica.view.IBuyDemandPostView;

/**
 * 求购信息入力——求购联系人等数据Presenter
 */
public class BuyDemandPostPresenter extends BaseFragmentPresenter<IBuyDemandPostView, BuyDemandPostModel, String> {

    /**
     * 构造函数
     * @param iBuyDemandPostView
     * @param layoutInflater
     */
    public BuyDemandPostPresenter(IBuyDemandPostView iBuyDemandPostView, LayoutInflater layoutInflater) {
        super(iBuyDemandPostView, layoutInflater);
        model = new BuyDemandPostModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }

}
