/*
 * View contract for releasing a product: it receives attribute data and a brand list, the release
 * BaseResultBean, and a MyBaseAdapter to attach to its grid.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BrandBean;
import com.garterex.toafrica.model.bean.ParseAttrBean;

import java.util.List;

public interface IProductReleaseView extends IView {
    void attrResult(ParseAttrBean attrs);
    void brandResult(List<BrandBean> data);
    void releaseResult(BaseResultBean response);
    void setGridAdapter(MyBaseAdapter zoomOutBaseAdapter);
}
