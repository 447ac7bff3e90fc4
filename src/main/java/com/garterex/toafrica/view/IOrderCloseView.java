/*
 * Order-close view contract: it supplies an id, a reason code and a remark, then receives the
 * result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderCloseView extends IView { 
    
    void closeResult(BaseResultBean response);
    int getID();
    int getReason();
    String getRemark();
}
