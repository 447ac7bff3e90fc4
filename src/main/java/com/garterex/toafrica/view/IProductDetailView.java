/*
 * View contract that receives product detail as a raw JSONObject, plus separate BaseResultBean
 * results for adding to the cart and to favorites.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface IProductDetailView extends IView {
    void detailResult(JSONObject jsonObject);

    void addShopcartResult(BaseResultBean response);
    void addFavoriteResult(BaseResultBean response);
}
