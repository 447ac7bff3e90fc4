/*
 * Buy demand post form contract: the view is seeded for editing with image sources and a detail
 * bean, and it returns its input as a BuyDemandPostBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;

import java.util.List;

public interface IBuyDemandPostHomeView extends IFragmentView {
    public void initEditImages(List<String> srcImgList);
    public void initInfoData(BuyDemandDetailBean bean);
    public BuyDemandPostBean getPostDatas();
}
