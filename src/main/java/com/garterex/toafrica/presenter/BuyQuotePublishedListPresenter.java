/*
 * Runs the buyer's published-quote list through one background task with three requests: fetch a
 * page of quotes filtered by status, delete one quote, or cancel one. Each public method stores
 * its parameters and a requestMode, then starts the task. doInBackground calls the matching model
 * method. updateView first dismisses the progress dialog, then parses the response and hands the
 * bean to the view's matching callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyQuotePublishedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyQuotePublishedListView;

public class BuyQuotePublishedListPresenter extends BaseFragmentPresenter<IBuyQuotePublishedListView, BuyQuotePublishedListModel, String> {
    /**
     * Modes for the single-quote actions; the list fetch uses -1 instead.
     */
    private static final int REQUEST_MODE_DELETE = 10001;
    private static final int REQUEST_MODE_CANCEL = 10002;
    /**
     * Request parameters that the public methods write and the background step reads; they hold
     * the last call's values.
     */
    private int status;
    private int pageNo, pageSize;
    private int id;

    public BuyQuotePublishedListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        model = new BuyQuotePublishedListModel();
    }

    @Override
    protected String doInBackground() {
        String result = null;

        switch (requestMode) {
            // -1 is the list-fetch mode set by getQuoteDatas.
            case -1:
                result = ((BuyQuotePublishedListModel) model).getQuoteDatas(pageNo, pageSize, status);
                break;
            case REQUEST_MODE_DELETE:
                result = ((BuyQuotePublishedListModel) model).deleteQuoteData(id);
                break;
            case REQUEST_MODE_CANCEL:
                result = ((BuyQuotePublishedListModel) model).cancelQuoteData(id);
                break;
            default:
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                dismissProgressDialog();
                ParseMultiBuyDemandQuoteBuyerDataBean quoteDatas = ((BuyQuotePublishedListModel) model).parseQuoteDatas(result);
                view.updateQuoteListData(quoteDatas);
                break;
            case REQUEST_MODE_DELETE:
                dismissProgressDialog();
                // Delete and cancel share parseResult and differ only in which view callback
                // receives the bean.
                BaseResultBean baseResultBean = (BaseResultBean) ((BuyQuotePublishedListModel) model).parseResult(result);
                view.updateQuoteDeleteResult(baseResultBean);
                break;
            case REQUEST_MODE_CANCEL:
                dismissProgressDialog();
                BaseResultBean parseResult = (BaseResultBean) ((BuyQuotePublishedListModel) model).parseResult(result);
                view.updateQuoteCancelResult(parseResult);
                break;
            default:
        }
    }

    public void getQuoteDatas(int pageNo, int pageSize, int status) {
        this.status = status;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        requestMode = -1;
        exeuteMultiTasks();
    }

    public void deleteQuoteItem(int id) {
        // id is shared by delete and cancel, so it is set together with requestMode just before
        // the task starts.
        this.id = id;
        requestMode = REQUEST_MODE_DELETE;
        exeuteMultiTasks();
    }

    public void cancelQuoteItem(int id) {
        this.id = id;
        requestMode = REQUEST_MODE_CANCEL;
        exeuteMultiTasks();
    }

}
