/*
 * View callbacks for showing supplier details received as JSON.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;

import org.json.JSONObject;

public interface IAboutSupplierView extends IView {


    void supplyDetailsResult(JSONObject jsonObject);
}
