/*
 * Quote buyer form contract with an image grid, a popup built from unit, price, currency and
 * minimum order lists, and an edit mode that loads an existing quote's gallery while a progress
 * dialog is shown. It returns its images, returns its form data as a BuyDemandQuoteBuyerDataBean,
 * and opens a result page with a record id.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public interface IDemandDetailQuoteBuyerHomeView extends IFragmentView {
    public void initFragmentView(BuyDemandDetailBean detailBean);
    /**
     * The lists come in the order units, prices, currencys, minOrders, which differs from the
     * order in IBuyDemandQuoteInfoHolderView.initPopupWindow.
     */
    public void initPopupWindow(List<String> units, List<String> prices, List<String> currencys, List<String> minOrders);
    public void initImageGridView(MyBaseAdapter adapter);
    public void onImageClicked(List<ImageBean> dataList, int position);
    public void notifyGridView();
    public void addDemandPostImage();
    public void initEditFragmentView(BuyDemandQuoteBuyerDataBean bean);
    public void toPostResultPage(String recordId);
    public List<ImageBean> getImageDatas();
    public BuyDemandQuoteBuyerDataBean getPostDatas();
    public void showEditImageInitProgressDialog(int totalNum);
    /**
     * Progress here is a completed count, not a percentage.
     */
    public void updateEditImageInitProgress(int completedNum);
    public void dismissEditImageInitProgressDialog();
    public void setEditImgNum(List<BuyDemandQuoteBuyerGalleryItemBean> list);
    /**
     * Takes the grid position together with the ImageBean for that slot.
     */
    public void updateData(int position, ImageBean imageBean);
}
