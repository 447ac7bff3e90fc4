/*
 * Contract that receives demand categories as a map from a string key to a list of categories.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;
import java.util.Map;

public interface IDemandCategoryView extends IView {
    public void updateCategoryData(Map<String, List<DemandCategoryBean>> categories);
}
