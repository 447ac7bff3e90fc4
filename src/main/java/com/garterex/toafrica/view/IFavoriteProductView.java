/*
 * Fragment view contract with two callbacks for a delete operation, the second receiving the
 * BaseResultBean response.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IFavoriteProductView extends IFragmentView {
    void deleteResult();
    void setDeleteResult(BaseResultBean bean);
}
