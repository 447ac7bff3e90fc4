/*
 * View contract for gathering photos from the camera or an album into a grid. The implementer
 * holds the image list, opens and closes an options popup, reports loading progress, and receives
 * taken photos as path Strings and album picks as AlbumFileBean lists. Interface constants cap the
 * image count and tag whether it runs in a fragment or an activity.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public interface IPhotoPickHolderView extends IView {
    
    /**
     * Image limit of 5, shared by every implementer and caller through the interface.
     */
    int MAXIMAGES = 5;
    
    /**
     * 刷新选中图片GridView适配器
     */
    void notifyPhotosGridview();

    /**
     * Setter paired with getImagesList below for the image list that the implementer holds.
     */
    void setImagesList(List<ImageBean> getmImagesList);

    List<ImageBean> getImagesList();

    /**
     * Takes the total first and the current count second, so swapping the arguments inverts the
     * reported progress.
     */
    void updateProgressLoadingDialog(int total, int current);

    void updatePhotosSelected(List<ImageBean> checkeds);
    
    /**
     * 添加选中的图片到GridView
     */
    void addPickedImagesToGridView(List<ImageBean> result);
    
    /**
     * 初始化编辑模式图片数据
     * @param urls 图片Url List
     * @param remotePhotoIds 远程图片Id List,个数与urls对应
     */
    void initEditImageDatas(List<String> urls, List<Integer> remotePhotoIds, boolean fromCameraOrGallery);

    void closeOptionsPopupWindow();

    void takePhoto();

    void showOptionsPopupWindow();

    void pickPhoto(int i);

    /**
     * Both this method and updateTakenPhoto2 take the photo as a file path String.
     */
    void updateTakenPhoto(String path);

    void updateTakenPhoto2(String path);
    
    void updateEditImageInitProgress(int result);
    
    void updatePickPhoto(ArrayList<AlbumFileBean> dataList);

    void notifyPhotosGridview2();

    /**
     * 关闭编辑模式加载图片对话框
     */
    void dismissEditImageInitProgressDialog();


    /** 当前模式：在fragment中 */
    int MODE_FRAGMENT=0;
    /** 当前模式：在activity中 */
    int MODE_ACTIVITY=1;
}
