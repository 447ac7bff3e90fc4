/*
 * Drives the shopping-cart screen's three server calls: loading a page of cart goods, changing one
 * item's quantity, and deleting several items. Each public entry point stores its arguments in
 * fields, sets requestMode and then starts the base class's task. doInBackground and updateView
 * both switch on that same requestMode to pick the model call, the matching parser and the view
 * callback. requestMode and the argument fields are single shared fields, so the next call
 * replaces one request's values.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ShopcartModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.view.IShopcartView;

public class ShopcartPresenter extends BasePresenter<IShopcartView, ShopcartModel, String> {

    /**
     * Mode codes read by both switches. The value -1, set by obtainData, marks the list load.
     */
    private final static int REQUEST_MODE_EDIT_GOODSQUANTITY = 1001;
    private final static int REQUEST_MODE_DEL_GOODS = 1002;

    private String userId;
    private String countryCode;
    private int id;
    private int goodsQuantity;
    private String ids;

    private int pageNo;
    private int pageSize;

    public ShopcartPresenter(IShopcartView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new ShopcartModel(this, this);
    }

    /**
     * 加载购物车商品列表
     */
    public void obtainData(String userId, String countryCode, int pageNo, int pageSize) {
        // Fields must be set before the task starts, because doInBackground reads them instead of
        // receiving arguments.
        requestMode = -1;
        this.userId = userId;
        this.countryCode = countryCode;
        this.pageNo = pageNo;
        this.pageSize = pageSize;

        super.exeuteMultiTasks();
    }

    /**
     * 编辑购物车商品数量
     */
    public void editGoodsQuantity(int id, int goodsQuantity) {
        // For editGoodsQuantity(5, 3), the mode becomes 1001. doInBackground then calls
        // model.editGoodsQuantity(5, 3), and updateView passes the parsed BaseResultBean to
        // editGoodsQuantityResult.
        requestMode = REQUEST_MODE_EDIT_GOODSQUANTITY;
        this.id = id;
        this.goodsQuantity = goodsQuantity;

        // Starts the task through exeuteMultiTasksNoDiaLog, unlike the list and delete paths,
        // which call exeuteMultiTasks.
        super.exeuteMultiTasksNoDiaLog();
    }


    /**
     * 删除多个购物车商品
     */
    public void deleteShopcartGoods(String ids) {
        requestMode = REQUEST_MODE_DEL_GOODS;

        this.ids = ids;

        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String resultStr = null;
        // An unmatched mode leaves resultStr null and makes updateView do nothing.
        switch (requestMode) {
            case -1:
                resultStr = model.getResultData(userId, countryCode, pageNo, pageSize);

                /**
                 * 数据加载处理成功,重置数据
                 */
                reset();
                break;
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                resultStr = model.editGoodsQuantity(id, goodsQuantity);
                break;
            case REQUEST_MODE_DEL_GOODS:
                resultStr = model.deleteShopcartGoods(ids);
                break;
        }
        return resultStr;
    }


    @Override
    protected void updateView(String resultData) {
        switch (requestMode) {
            case -1:
                ParseMultiShopcartBean showDatas = (ParseMultiShopcartBean) model.parseResultData(resultData);

                view.shopcartResult(showDatas);
                break;
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                BaseResultBean bean = (BaseResultBean) model.parseEditGoodsQuantityData(resultData);

                view.editGoodsQuantityResult(bean);
                break;
            case REQUEST_MODE_DEL_GOODS:
                BaseResultBean bean2 = (BaseResultBean) model.parseDeleteShopcartGoodsData(resultData);

                view.editDeleteShopcartGoodsResult(bean2);
                break;
        }
    }

}
