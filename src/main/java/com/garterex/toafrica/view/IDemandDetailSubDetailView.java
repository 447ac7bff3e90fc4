/*
 * Sub-detail fragment contract that is set up from a parsed buy demand detail bean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public interface IDemandDetailSubDetailView extends IFragmentView {
    public void initSubDetailFragmentView(ParseSingleBuyDemandDetailBean detailBean);
}
