/*
 * Loads the order-unit choices for a publish-product popup and forwards product publishing to the
 * model. initPopupWindow sets requestMode and starts the base task. doInBackground then calls
 * postUnitData to store the units in orderUnits, and updateView closes the progress dialog and
 * passes orderUnits to the view. postNewData bypasses that cycle and calls the model directly.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.PublishProductSupplierModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IPublishProductSupplierView;

import java.util.List;
import java.util.Map;

public class PublishProductSupplierPresenter extends BaseFragmentPresenter<IPublishProductSupplierView, PublishProductSupplierModel, String> {
    public static final int REQUEST_MODE_GET_INIT_UNIT_DATA = 10001 ;

    private static final String TAG = "PublishProductSupplierPresenter" ;
    /**
     * Filled by postUnitData during the background run and read in updateView. The string result
     * plays no part in building the list.
     */
    private List<String> orderUnits ;
    private static final int REQUEST_MODE_RELEASE = 102;

    public PublishProductSupplierPresenter(IPublishProductSupplierView activity, LayoutInflater inflater) {
        super(activity, inflater);
        model = new PublishProductSupplierModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String result = null ;
        switch (requestMode) {
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                result = postUnitData();
            break;
        }

        return result ;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                dismissProgressDialog();
                view.initPopupWindow(orderUnits);
            break;
        }
    }

    /**
     * <trasact>
     * Description : 初始pop
     */
    public void initPopupWindow(){
        requestMode = REQUEST_MODE_GET_INIT_UNIT_DATA ;
        exeuteMultiTasks();
    }

    /**
     * <trasact>
     * Description :发布商品
     */
    public void postNewData(Map<String, Object> mapData, Map[] mapItems, Map[] mapPrices, List<ImageBean> imageBeans, RequestCallback<?> callback) {
        // Calls the model on the calling thread, with no change to requestMode and no progress
        // dialog from this presenter. It returns nothing, so any outcome is left to the callback
        // passed along.
        model.releaseProduct(mapData,  mapItems,  mapPrices,  imageBeans,  callback);
    }

    /**
     * <trasact>
     * Description :获取post的订单单位数据
     */
    public String postUnitData(){
        orderUnits = model.getOrderUnitData();
        // The returned string only marks that the work ran; updateView reads orderUnits, not this
        // value.
        return "temp" ;
    }

}
