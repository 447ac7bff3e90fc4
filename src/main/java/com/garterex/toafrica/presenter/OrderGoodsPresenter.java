/*
 * Loads a page of order goods for a fragment. obtainData stores the query fields, sets request
 * mode -1 and then starts the task run. doInBackground asks the model for the raw String, and
 * updateView parses that String into a ParseMultiOrderGoodsBean for the view. The caller and the
 * background step share the query fields, so the fields must be set before exeuteMultiTasks is
 * called.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderGoodsListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.OrderGoodsModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.view.IOrderGoodsView;

public class OrderGoodsPresenter extends BaseFragmentPresenter<IOrderGoodsView,OrderGoodsModel,String> {

    private String userId;
    private int isDelete;
    private int pageNo;
    private int pageSize;
    private int timeStamp;

    public OrderGoodsPresenter(IOrderGoodsView view, LayoutInflater layoutInflater, OrderGoodsListAdapter.IOrderGoodsToGoodsTracking iopgt) {
        super(view, layoutInflater);
        // Builds the model with this presenter in both argument positions, the same way the
        // two-argument constructor does.
        model = new OrderGoodsModel(this,this);
    }

    public OrderGoodsPresenter(IOrderGoodsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderGoodsModel(this,this);

    }

    @Override
    protected String doInBackground() {

        // Only mode -1 fetches. Any other mode returns null here, and updateView returns early as
        // well.
        if(requestMode != -1) return null;
        return model.obtainData(userId, isDelete, pageNo, pageSize, timeStamp);
    }

    @Override
    protected void updateView(String backgroundData) {
        if(requestMode != -1) return;
        view.obtainResult((ParseMultiOrderGoodsBean) model.parseResultData(backgroundData));
    }

    public void obtainData(String userId, int isDelete, int pageNo, int pageSize, int timeStamp){
        this.requestMode = -1;
        this.userId = userId;
        this.isDelete = isDelete;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.timeStamp = timeStamp;
        super.exeuteMultiTasks();
    }
}
