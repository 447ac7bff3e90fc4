/*
 * Fetches, deletes or cancels a single published quote for its preview screen. Each public method
 * stores the quote ID, sets requestMode and starts the base task. doInBackground sends the
 * matching model request for that ID and returns the raw response. updateView parses it and calls
 * the view method for that mode. Mode -1 is used for the detail fetch, alongside the two named
 * codes.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuotePublishedItemDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedItemDetailView;

/**
 * 我的引用列表单个预览Presenter
 */
public class BuyDemandQuotePublishedItemDetailPresenter extends BasePresenter<IBuyDemandQuotePublishedItemDetailView, BuyDemandQuotePublishedItemDetailModel, String> {
    /**
     * Mode codes for delete and cancel; the detail fetch uses -1 instead of a named constant, so
     * any new code must avoid these three values.
     */
    private static final int REQUEST_MODE_DELETE = 10001;
    private static final int REQUEST_MODE_CANCEL = 10002;

    /**
     * Quote ID for the current request, written by each public method just before its task starts.
     */
    private int id;

    /**
     * 构造函数
     * @param iBaseView
     * @param layoutInflater
     */
    public BuyDemandQuotePublishedItemDetailPresenter(IBuyDemandQuotePublishedItemDetailView iBaseView, LayoutInflater layoutInflater) {
        super(iBaseView, layoutInflater);
        model = new BuyDemandQuotePublishedItemDetailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode){
            case -1:
                result = model.getQuoteDetailData(id);
                break;
            case REQUEST_MODE_DELETE:
                result = model.deleteQuoteData(id);
                break;
            case REQUEST_MODE_CANCEL:
                result = model.cancelQuoteData(id);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode){
            case -1:
                // The detail view gets both the raw JSON and the parsed bean, in that order.
                BuyDemandQuoteBuyerDataBean quoteBean = (BuyDemandQuoteBuyerDataBean) model.parseQuoteDetailData(result);
                view.updateQuoteItemDetailJsonResult(result);
                view.updateQuoteItemDetail(quoteBean);
                break;
            case REQUEST_MODE_DELETE:
                BaseResultBean deleteResult = (BaseResultBean) model.parseResult(result);
                view.updateQuoteDeleteResult(deleteResult);
                break;
            case REQUEST_MODE_CANCEL:
                // Only this branch dismisses the progress dialog before reporting its parsed
                // result.
                dismissProgressDialog();
                BaseResultBean canceResult = (BaseResultBean) model.parseResult(result);
                view.updateQuoteCancelResult(canceResult);
                break;
            default:
                break;
        }
    }

    /**
     * 获取引用详情数据
     * @param id 引用ID
     */
    public void getQuoteDetailData(int id){
        this.id = id;
        // -1 is the detail-fetch mode matched by the case -1 branches in doInBackground and
        // updateView.
        requestMode = -1;
        super.exeuteMultiTasks();
    }

    /**
     * 删除引用
     * @param id
     */
    public void deleteQuoteItem(int id){
        this.id = id;
        requestMode = REQUEST_MODE_DELETE;
        super.exeuteMultiTasks();
    }

    /**
     * 取消引用
     * @param id
     */
    public void cancelQuoteItem(int id){
        this.id = id;
        requestMode = REQUEST_MODE_CANCEL;
        super.exeuteMultiTasks();
    }


}
