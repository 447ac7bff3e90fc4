/*
 * Loads one page of the quotations the buyer received and hands the parsed page to the view.
 * getReceivedQuoteData stores every argument in fields and starts the task. doInBackground reads
 * those fields and uses the option to pick one of three model queries. updateView parses the raw
 * reply and passes it back together with the same option. The fields are the only state shared
 * between the call and the task, so they must all be set before the task starts.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BaseBuyDemandQuoteReceivedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;

/**
 * Loads one page of the quotations the buyer received, unsorted or sorted by unit price or by
 * minimum order, as the option code asks.
 */
public class BaseBuyDemandQuoteReceivedListPagePresenter extends BaseFragmentPresenter<IBaseBuyDemandQuoteReceivedListPageView, BaseBuyDemandQuoteReceivedListModel, String> {

    /**
     * Copies of the latest request's arguments, written on the calling thread and read by
     * doInBackground. Only the sort code that matches the option is ever sent.
     */
    private int option;
    private int status;
    private int pageNo;
    private int pageSize;
    private int sortUnitPrice;
    private int sortMinOrder;

    public BaseBuyDemandQuoteReceivedListPagePresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BaseBuyDemandQuoteReceivedListModel(this, this);
    }

    /**
     * @param option        OPTION_QUOTE_BY_ALL, OPTION_QUOTE_BY_PRICE or OPTION_QUOTE_BY_ORDER
     * @param status        quote status, 0 for all
     * @param sortUnitPrice price sort code (OPTION_SORT_PRICE_ASC for ascending)
     * @param sortMinOrder  minimum order sort code (OPTION_SORT_ORDER_ASC for ascending)
     */
    public void getReceivedQuoteData(int option, int status, int pageNo, int pageSize, int sortUnitPrice, int sortMinOrder) {
        this.option = option;
        this.status = status;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.sortUnitPrice = sortUnitPrice;
        this.sortMinOrder = sortMinOrder;
        // Must be set before the task starts, together with the fields above.
        requestMode = REQUEST_MODE_OBTAIN;
        exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        BaseBuyDemandQuoteReceivedListModel quoteModel = model;
        String result;
        // Example: with OPTION_QUOTE_BY_PRICE, only sortUnitPrice goes to the model and
        // sortMinOrder is ignored. Any other code, including OPTION_QUOTE_BY_ALL, falls to the
        // default case, which sends neither sort code.
        switch (option) {
            case IBaseBuyDemandQuoteReceivedListPageView.OPTION_QUOTE_BY_PRICE:
                result = quoteModel.getAllReceivedQuoteDataByUnitPrice(status, pageNo, pageSize, sortUnitPrice);
                break;
            case IBaseBuyDemandQuoteReceivedListPageView.OPTION_QUOTE_BY_ORDER:
                result = quoteModel.getAllReceivedQuoteDataByMinOrder(status, pageNo, pageSize, sortMinOrder);
                break;
            default:
                result = quoteModel.getAllReceivedQuoteData(status, pageNo, pageSize);
                break;
        }
        // The view waits for an answer to end its loading state, so a failed request is still
        // passed on (it parses to null).
        return result == null ? "" : result;
    }

    @Override
    protected void updateView(String result) {
        // The reply is always at least an empty string here, so the bean may be null and the view
        // must expect that.
        ParseMultiBuyDemandQuoteBuyerDataBean bean = model.parseQuoteData(result);
        // The option goes back with the bean, so the view receives the same code it asked with.
        view.updateQuoteReceivedView(option, bean);
    }
}
