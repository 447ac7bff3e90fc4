/*
 * Loads order data in two forms. obtainData(id) sets requestMode to -1, fetches by id alone and
 * parses the reply into a ParseSingleOrderGoodsBean for obtainResult. obtainData(id, userId,
 * pageNo) uses REQUEST_MODE_ORDER_DETAIL, fetches with all three values and parses the reply with
 * parseResultDetailData into an OrderDetailBean for obtainDetailResult. Both overloads store their
 * values and request code before starting the base task.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.view.IOrderDetailView;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView, OrderDetailModel, String> {
    /**
     * Public request code for the three-argument fetch; -1 is the other mode both switches handle.
     */
    public static final int REQUEST_MODE_ORDER_DETAIL = 1001;
    private int id;
    private int userId;
    private int pageNo;
    public OrderDetailPresenter(IOrderDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderDetailModel(this, this);
    }

    /**
     * Leaves userId and pageNo as they were, since the -1 branch passes only id to the model.
     */
    public void obtainData(int id) {
        requestMode=-1;
        this.id = id;
        super.exeuteMultiTasks();
    }
    public void obtainData(int id,int userId,int pageNo) {
        requestMode=REQUEST_MODE_ORDER_DETAIL;
        this.id = id;
        this.userId=userId;
        this.pageNo=pageNo;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case -1:
                jsonContent = model.obtainData(id);
                Log.d("sss", "orderdetail-------:result" + jsonContent);
                break;
            case REQUEST_MODE_ORDER_DETAIL:
                // The model overload is chosen by argument count, mirroring the presenter's two
                // obtainData overloads.
                jsonContent = model.obtainData(id,userId,pageNo);
                break;
        }
        return jsonContent;
    }

    /**
     * requestMode来更新页面
     *
     * @param backgroundResult
     */
    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case -1:
                ParseSingleOrderGoodsBean singleOrderGoodsBean = (ParseSingleOrderGoodsBean) model.parseResultData(backgroundResult);
                view.obtainResult(singleOrderGoodsBean);
                break;
            case REQUEST_MODE_ORDER_DETAIL:
                OrderDetailBean orderDetailBean=(OrderDetailBean)model.parseResultDetailData(backgroundResult);
                view.obtainDetailResult(orderDetailBean);
                break;
        }
    }
}
