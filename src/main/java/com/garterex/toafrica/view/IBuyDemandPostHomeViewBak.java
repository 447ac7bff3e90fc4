/*
 * Post form contract that also runs a photo grid. It wires in a PhotoSelectedGridAdapter,
 * refreshes when photos are selected, returns its images and form data, and opens a result page
 * with a demand id and a boolean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public interface IBuyDemandPostHomeViewBak extends IFragmentView {
    public void onImageClicked(List<ImageBean> dataList, int position);
    public void initGridView(PhotoSelectedGridAdapter adapter);
    public void notifyGridView();
    public void updatePhotosSelected(List<ImageBean> files);
    public List<ImageBean> getImageDatas();
    public void addDemandPostImage();
    public BuyDemandPostBean getPostDatas();
    public void toPostResultPage(String demandId, boolean memberIsPublishGeted);
    public void initEditData(BuyDemandDetailBean bean);
    /**
     * Preparing edit images uses a progress dialog with its own show and dismiss calls. Between
     * them, setTotalNum and setCompletedNum take counts, while updateEditImageInitProgress takes a
     * percentage.
     */
    public void showEditImageInitProgressDialog(int totalNum);

    public void setTotalNum(int totalNum);

    public void setCompletedNum(int num);

    public void updateEditImageInitProgress(int percentProgress);

    public void dismissEditImageInitProgressDialog();
}
