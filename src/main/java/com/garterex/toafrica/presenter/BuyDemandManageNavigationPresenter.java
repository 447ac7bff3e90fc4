/*
 * Fetches the three counters of the management navigation in a single background task and shows
 * them together. doInBackground sends three count requests one after another for the current user
 * and stores each count in a field. updateView then reads the three fields and ignores the task's
 * return value.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandManageNavigationModel;
import com.garterex.toafrica.view.IBuyDemandManageNavigationView;

/**
 * Loads the three counters of the buy-demand management navigation: leads published, quotations
 * published and quotations received by the current user.
 */
public class BuyDemandManageNavigationPresenter extends BaseFragmentPresenter<IBuyDemandManageNavigationView, BuyDemandManageNavigationModel, String> {

    /**
     * Returned only to mark that the task finished; the counts travel in the fields.
     */
    private static final String RESULT_DONE = "done";

    /**
     * Written on the background thread and read in updateView after the task ends.
     */
    private int buyleadPublishedNum;
    private int quotePublishedNum;
    private int quoteReceivedNum;

    public BuyDemandManageNavigationPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandManageNavigationModel(this, this);
    }

    public void initData() {
        requestMode = REQUEST_MODE_OBTAIN;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        BuyDemandManageNavigationModel navigationModel = model;
        // Needs the stored user info; with no user info set, getUserInfoBean() returns null and
        // this line throws before any request is sent.
        int userId = CommonConstants.getUserInfoBean().getId();
        // Each request fails on its own. For example, if only the second request gets no answer,
        // the view gets 3, 0 and 5 rather than an error.
        buyleadPublishedNum = parseCount(navigationModel, navigationModel.getBuyDemandPublishNum(userId));
        quotePublishedNum = parseCount(navigationModel, navigationModel.getBuyQuotePublished(userId));
        quoteReceivedNum = parseCount(navigationModel, navigationModel.getBuyQuoteReceived(userId));
        return RESULT_DONE;
    }

    /**
     * A failed request (no answer) counts as 0.
     */
    private int parseCount(BuyDemandManageNavigationModel navigationModel, String result) {
        if (result == null) {
            return 0;
        }
        return navigationModel.parseCountData(result);
    }

    @Override
    protected void updateView(String result) {
        // The argument is ignored; the counts come from the fields set in doInBackground.
        view.initCountData(buyleadPublishedNum, quotePublishedNum, quoteReceivedNum);
    }
}
