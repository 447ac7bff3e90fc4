/*
 * Contract for the holder of buy demand contact info. It is filled from a detail bean, from a
 * quote or from an inquiry. It loads message choices and support services, each with its own
 * success and failure callback, and it reports as a boolean whether its form produced post data.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;

import java.io.IOException;
import java.util.List;

public interface IBuyContactInfoHolderView extends IView {
    public void initViewInfo(BuyDemandDetailBean bean);

    public boolean getContactPostData();

    public void initData(int type, Bundle extras);

    public void initViewInfoFromQuote();

    public void initViewInfoFromInqury();

    public void onGetKonwMessageSuccess(List<BuyDemandContactMessageBean> dataBeans);

    /**
     * Failure callbacks carry both a message and the IOException.
     */
    public void onGetKonwMessageFailed(String msg, IOException e);

    public void onGetSupportServiceSuccess(ParseMultiApplySupportServiceBean bean);

    public void onGetSupportServiceFailed(String msg, IOException e);

    /**
     * A selection is reported as a position plus its new checked state.
     */
    public void onKnowMessageItemSelected(int position, boolean isChecked);
}
