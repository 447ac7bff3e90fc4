/*
 * Fragment presenter that ties the received-quote list view to its page model, with String task
 * results. The constructor only forwards the view and inflater to its base, and the background
 * step returns null while the view update does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandQuoteReceivedPageModel;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedListView;

public class BuyDemandQuoteReceivedPagePresenter extends BaseFragmentPresenter<IBuyDemandQuoteReceivedListView, BuyDemandQuoteReceivedPageModel, String> {
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }

    public BuyDemandQuoteReceivedPagePresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }
}
