/*
 * Fragment contract for posting buyer contact data: it sends the data bean with an int type and
 * receives either a BaseResultBean on success or a message and an IOException on failure.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;

import java.io.IOException;

public interface IBuyContactView extends IFragmentView {
    public void postContactData(BuyDemandContactBuyerDataBean contactPostData, int type);

    public void onPostDataSuccess(BaseResultBean brb);

    public void onPostDataFailed(String msg, IOException e);

    public boolean getContactPostData();
}
