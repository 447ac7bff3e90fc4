/*
 * Loads one product's detail and sends add-to-cart and add-to-favorite requests. Each public
 * method stores its arguments in fields, sets requestMode and starts the base task. doInBackground
 * passes those fields to the matching model call, and updateView parses the returned string and
 * hands the result to the view. Because arguments travel through shared fields, starting a second
 * request before the first reaches updateView overwrites both its arguments and its mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ProductDetailModel;
import com.garterex.toafrica.view.IProductDetailView;

import org.json.JSONObject;

public class ProductDetailPresenter extends
        BasePresenter<IProductDetailView, ProductDetailModel, String> {
    /**
     * Private request codes for the cart and favorite requests; detail loading uses -1 instead of
     * a named constant.
     */
    private static final int REQUEST_MODE_ADD_SHOPCART = 234;
    private static final int REQUEST_MODE_ADD_FAVORITE = 235;

    /**
     * goodsID and screenWidth feed the detail request. The fields from userId down to skuPrice
     * feed the cart request.
     */
    private int goodsID;
    private int screenWidth;
    private String userId;
    private String cartId;
    private String goodsName;
    private String goodsQuantity;
    private String skuId;
    private String skuName;
    private String skuPrice;

    /**
     * These fields are used only by the favorite request; userId is shared with the cart request.
     */
    private String username;
    private String contentId;
    private String type;
    private String isAttention;

    public ProductDetailPresenter(IProductDetailView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new ProductDetailModel(this, this);
    }

    public void obtainData(int goodsID, int screenWidth) {
        // -1 selects the detail branch in both doInBackground and updateView.
        requestMode = -1;
        this.goodsID = goodsID;
        this.screenWidth = screenWidth;
        super.exeuteMultiTasks();
    }

    public void addShopcart(String userId, String cartId, String goodsName,
                            String goodsQuantity, String skuId, String skuName,
                            String skuPrice) {
        requestMode = REQUEST_MODE_ADD_SHOPCART;
        this.userId = userId;
        this.cartId = cartId;
        this.goodsName = goodsName;
        this.goodsQuantity = goodsQuantity;
        this.skuId = skuId;
        this.skuName = skuName;
        this.skuPrice = skuPrice;
        super.exeuteMultiTasks();
    }

    public void addFavorite(String userId, String username, String contentId,
                            String type, String isAttention) {
        requestMode = REQUEST_MODE_ADD_FAVORITE;
        this.userId=userId;
        this.username=username;
        this.contentId=contentId;
        this.type=type;
        this.isAttention=isAttention;
        // Unlike the other two requests, this one uses the base presenter's NoDiaLog variant of
        // the start call.
        super.exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        String temp = null;
        switch (requestMode) {
            case -1:
                temp = model.getResultData(goodsID, screenWidth);
                break;
            case REQUEST_MODE_ADD_SHOPCART:
                temp = model.addShopcart(userId, cartId, goodsName, goodsQuantity,
                        skuId, skuName, skuPrice);
                break;
            case REQUEST_MODE_ADD_FAVORITE:
                temp = model.addFavorite(userId, username, contentId, type, isAttention);
                break;
        }
        return temp;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                // The parsed detail is cast to JSONObject, so parseResultData must return one in
                // this mode or a ClassCastException is thrown.
                JSONObject jsonObject=(JSONObject) model.parseResultData(result);
                view.detailResult(jsonObject);
                break;
            case REQUEST_MODE_ADD_SHOPCART:
                view.addShopcartResult((BaseResultBean) model.parseResultAddShopcartData(result));
                break;
            case REQUEST_MODE_ADD_FAVORITE:
                // The favorite reply is parsed with the same method as the cart reply, so both are
                // read as a BaseResultBean.
                view.addFavoriteResult((BaseResultBean) model.parseResultAddShopcartData(result));
                break;
        }
    }
}
