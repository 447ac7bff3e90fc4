/*
 * Receives a supply item's details as a raw JSONObject, and the result of adding it to favorites.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface ISupplyDetailsView extends IView {
    void supplyDetailsResult(JSONObject results);
    void addFavoriteResult(BaseResultBean result);
}
