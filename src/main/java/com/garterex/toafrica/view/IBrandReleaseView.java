/*
 * View contract that receives a BaseResultBean holding the outcome of a brand release.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IBrandReleaseView extends IView {
    void releaseResult(BaseResultBean br);
}
