/*
 * Loads pages of the user's published quotes and deletes a quote. getQuoteDatas stores the page
 * number and size, deleteQuoteItem stores the quote ID, and each sets requestMode before starting
 * the task. doInBackground sends the matching model request. updateView then dismisses the
 * progress dialog, parses the response and hands the list bean or the delete result to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuotePublishedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedListView;

/**
 * 我的引用列表Presenter
 */
public class BuyDemandQuotePublishedListPresenter extends BasePresenter<IBuyDemandQuotePublishedListView, BuyDemandQuotePublishedListModel, String> {
    private static final int REQUEST_MODE_DELETE = 10001;

    /**
     * Request parameters stored by the public methods and read in doInBackground; pageNo and
     * pageSize are used only by mode -1, id only by delete.
     */
    private int pageNo;
    private int pageSize;
    private int id;

    /**
     * 构造函数
     * @param iBaseView
     * @param layoutInflater
     */
    public BuyDemandQuotePublishedListPresenter(IBuyDemandQuotePublishedListView iBaseView, LayoutInflater layoutInflater) {
        super(iBaseView, layoutInflater);
        model = new BuyDemandQuotePublishedListModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case -1:
                // Mode -1 is the list fetch, set by getQuoteDatas.
                result = model.getQuoteDatas(pageNo, pageSize);
                break;
            case REQUEST_MODE_DELETE:
                result = model.deleteQuoteData(id);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                dismissProgressDialog();
                ParseMultiBuyDemandQuoteBuyerDataBean listResult = model.parseQuoteDatas(result);
                view.updateQuoteListData(listResult);
                break;
            case REQUEST_MODE_DELETE:
                // This case falls into default, which only breaks.
                dismissProgressDialog();
                BaseResultBean deleteResult = (BaseResultBean) model.parseDeleteResult(result);
                view.updateQuoteDeleteResult(deleteResult);
            default:
                break;
        }
    }

    /**
     * 引用详情列表的获取
     * @param pageNo 页码
     * @param pageSize 单页数据个数
     */
    public void getQuoteDatas(int pageNo, int pageSize){
        this.pageNo = pageNo;
        this.pageSize = pageSize;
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
}
