/*
 * Demand detail contract: it receives the parsed detail or the raw result string, gets the cancel
 * and delete outcomes as booleans, sets up the sub-detail and sub-quotation fragments from a
 * Bundle, and builds its options from the detail.
 */
package com.garterex.toafrica.view;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public interface IDemandDetailView extends IFragmentView {

    public void updateView(ParseSingleBuyDemandDetailBean resultData);
    public void setResultData(String resultData);
    public void updateDetailFragmentView(ParseSingleBuyDemandDetailBean resultData);
    public void toCancelResult(boolean succeed);
    public void toDeleteResult(boolean succeed);
    public void initDetailSubDetailFragmentView(Bundle extras);
    public void initDetailSubQuotationFragmentView(Bundle extras);
    public void initOption(ParseSingleBuyDemandDetailBean detail);
}
