/*
 * Fragment view contract for posting a reply with images: it is handed a grid adapter, gets
 * refresh, add and image-click calls, and reaches a result page with a success flag.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public interface IMailContactItemDetailReplayPostView extends IFragmentView {

    void addDemandPostImage();

    void updateData(int id);

    void onImageClicked(List<ImageBean> imagesLists, int position);

    void initGridView(MyBaseAdapter zoomOutBaseAdapter);

    void notifyGridView();

    void toReplyPostResultPage(boolean isSuccess);
}
