/*
 * Loads one received quote's detail. getQuoteDetail stores the ID, sets requestMode to -1 and
 * starts the task. doInBackground fetches that ID's detail regardless of mode, and updateView
 * parses the response into a BuyDemandQuoteBuyerDataBean for updateBuyQuoteDetailView.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuoteReceivedItemDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedItemDetailView;

/**
 * 发到我的引用列表单个详情
 */
public class BuyDemandQuoteReceivedItemDetailPresenter extends BasePresenter<IBuyDemandQuoteReceivedItemDetailView, BuyDemandQuoteReceivedItemDetailModel, String> {

    private int id;

    /**
     * 构造函数
     *
     * @param iBaseView
     * @param layoutInflater
     */
    public BuyDemandQuoteReceivedItemDetailPresenter(IBuyDemandQuoteReceivedItemDetailView iBaseView, LayoutInflater layoutInflater) {
        super(iBaseView, layoutInflater);
        model = new BuyDemandQuoteReceivedItemDetailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // Ignores requestMode, so any run of the task fetches the detail for the stored id.
        return model.getQuoteDetailData(id);
    }

    @Override
    protected void updateView(String result) {
        // Parses whatever string doInBackground returned, with no check on the mode or the result.
        BuyDemandQuoteBuyerDataBean quoteDetailData = (BuyDemandQuoteBuyerDataBean) model.parseQuoteDetailData(result);
        view.updateBuyQuoteDetailView(quoteDetailData);
    }

    /**
     * 获取引用详情数据
     * @param id 引用ID
     */
    public void getQuoteDetail(int id){
        this.id = id;
        requestMode = -1;
        super.exeuteMultiTasks();
    }
}
