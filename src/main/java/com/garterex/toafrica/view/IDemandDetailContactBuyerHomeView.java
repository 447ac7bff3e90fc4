/*
 * Contact buyer form contract that combines a grid of message choices, a support service section
 * and an image grid. Each grid is given a MyBaseAdapter, and items are toggled or updated by
 * position. The form is seeded from a detail bean, a quote or an inquiry, and a record id leads to
 * the result page.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;

import java.util.List;

public interface IDemandDetailContactBuyerHomeView extends IFragmentView {
    public void updateApplySupportService(ParseMultiApplySupportServiceBean applySupportServiceBean);
    public void setKnowMessageItemsGridView(MyBaseAdapter adapter);
    public void initKnowMessageItemsDataList(List<BuyDemandContactMessageBean> dataBeans);
    /**
     * A toggle is reported as a position plus its new checked state.
     */
    public void onKnowMessageItemSelected(int position, boolean isChecked);
    public void initFragmentViewFromQuote();
    public void initFragmentViewFromInqury();
    public void initFragmentView(BuyDemandDetailBean bean);
    public void initImageGridView(MyBaseAdapter adapter);
    public void onImageClicked(List<ImageBean> dataList, int position);
    public void notifyGridView();
    public void addDemandPostImage();
    public void toPostResultPage(String recordId);
    /**
     * Takes only a position, while the quote buyer form's updateData also takes an ImageBean.
     */
    public void updateData(int position);
}
