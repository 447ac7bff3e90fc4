/*
 * Drives photo picking for a holder view. decodeImageBitmap stores album files and runs the decode
 * mode, which replaces imageBeans and passes them to updatePhotosSelected. initEditImages stores
 * URLs, ids and beans and starts a dialog-free custom task. When the background message handler
 * receives one specific code, it asks the model to build the edit image data. Progress and
 * completion go through viewHanlder messages that the main-thread handler forwards to the view.
 * The remaining methods delegate popups, cache clearing and window alpha to the model, or count
 * images against a limit of five.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.view.BasePhotoPickHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PhotoPickHolderPresenter extends BaseHolderPresenter<BasePhotoPickHolderView, PhotoPickHolderModel, String> {

    /**
     * Mode for the album decode task; it is the only mode that doInBackground and updateView
     * handle.
     */
    public static final int REQUEST_MODE_DECODE_IAMGES = 5001;
    //关闭图片下载线程池的请求Code
    public static final int REQUEST_MODE_STOP_IMAGE_DOWNLOAD = 4001;
    //更新编辑图片加载进度的请求code
    public static final int REQUEST_MODE_UPDATE_PROGRESS_DOING = 2000;
    //编辑图片加载完成的请求Code
    public static final int REQUEST_MODE_UPDATE_PROGRESS_DONE = 2001;
    //发布入库的特殊模式：编辑图片的异步任务
    private static final int REQUEST_MODE_POST_EDIT_IMAGE = 1006;
    /**
     * doInBackground returns this marker; updateView does not read it and uses the imageBeans
     * field instead.
     */
    private static final String RESPONSE_RESULT_SUCCES = "success";
    private ArrayList<AlbumFileBean> images;
    private List<ImageBean> imageBeans;
    private List<String> imageUrls;
    private List<Integer> imageIds;
    private boolean isNewPickupMode;

    public PhotoPickHolderPresenter(BasePhotoPickHolderView mHolderView, LayoutInflater mLayoutInflater) {
        super(mHolderView, mLayoutInflater);
        // Built with no arguments, unlike the other presenters' models, which receive the
        // presenter.
        model = new PhotoPickHolderModel();
    }

    /**
     * 在子线程中处理信息
     */
    @Override
    protected void customeProcessMessInBackgroundThread(int msg) {
        // The base handling runs first; then only the one message code below starts the edit-image
        // load.
        super.customeProcessMessInBackgroundThread(msg);
        if (msg == 9112303) {
            try {
                ((PhotoPickHolderModel) model).initEditImageData2(imageBeans, imageUrls, imageIds, this, isNewPickupMode);
            } catch (InterruptedException e) {
                // Both exceptions are printed and swallowed, and nothing from this method reports
                // them to the view.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在主线程中处理发来的信息
     */
    @Override
    protected void customeProcessMessInMainThread(Message msg) {
        super.customeProcessMessInMainThread(msg);
        switch (msg.what) {
            case REQUEST_MODE_UPDATE_PROGRESS_DOING:
                // The obj was autoboxed from the int passed to
                // sendUpdateEditImageInitProgressTask, so it unboxes back to that int, for example
                // 3.
                int progress = (int) msg.obj;
                view.updateEditImageInitProgress(progress);
                break;
            case REQUEST_MODE_UPDATE_PROGRESS_DONE:
                view.dismissEditImageInitProgressDialog();
                break;
        }
    }

    public void initEditImages(List<String> imageUrls, List<Integer> imageIds, List<ImageBean> imageBeans, boolean isNewPickupMode) {
        //切换模式
        requestMode = REQUEST_MODE_POST_EDIT_IMAGE;
        this.imageBeans = imageBeans;
        this.imageUrls = imageUrls;
        this.imageIds = imageIds;
        this.isNewPickupMode = isNewPickupMode;
        // With null or empty URLs, the mode and fields are still stored but no dialog is shown and
        // no task runs; with three URLs the dialog starts at 0 of 3.
        if (null != imageUrls && imageUrls.size() > 0) {
            view.updateProgressLoadingDialog(0, imageUrls.size());
            executeCustomMultiTasksNoDialog();
        }
    }

    /**
     * 发送编辑入库图片加载进度更新信息
     */
    public void sendUpdateEditImageInitProgressTask(int progress) {
        // Both senders use the same 300 ms delay, so a done message sent after the last progress
        // message is still handled after it.
        Message message = viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DOING, progress);
        viewHanlder.sendMessageDelayed(message, 300);
    }

    /**
     * 发送编辑入库图片加载完成信息
     */
    public void sendFinishEditImageInitProgressTask() {
        Message message = viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DONE);
        viewHanlder.sendMessageDelayed(message, 300);
    }

    /**
     * 清空Image缓存
     */
    public void clearImageCache() {
        model.clearImageCache();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_DECODE_IAMGES:
                // The result replaces the imageBeans field, which initEditImages also uses.
                imageBeans = ((PhotoPickHolderModel) model).decodeImageBitmap(images);
                return RESPONSE_RESULT_SUCCES;
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_DECODE_IAMGES:
                view.updatePhotosSelected(imageBeans);
                break;
        }
    }

    /**
     * 异步解析本地图库图片为ImageBean集合
     */
    public void decodeImageBitmap(ArrayList<AlbumFileBean> images) {
        this.images = images;
        requestMode = REQUEST_MODE_DECODE_IAMGES;
        exeuteMultiTasks();
    }

    public List<ImageBean> getInitImageDatas() {
        return ((PhotoPickHolderModel) model).getInitImageDatas();
    }

    /**
     * 初始化选图入口popWindow
     */
    public PopupWindow initPickOptionPopwindow(Context activity, LayoutInflater layoutInflater, View llLayoutMainRoot, PhotoPickHolderModel.OnPopupOptionListener listener) {
        return model.initPickOptionPopwindow(activity, layoutInflater, llLayoutMainRoot, listener);
    }

    /**
     * 显示待放大图片popwindow
     */
    public PopupWindow showPhotoDisplayPopupWindow(final List<ImageBean> datas, int currentIndex, View rootView, LayoutInflater mLayoutInflater, int scereenHeigth, int statusBar, boolean isNewPickupMode) {
        PopupWindow popupWindow = ((PhotoPickHolderModel) model).showPhotoDisplayPopupWindow(datas, currentIndex, rootView, mLayoutInflater, scereenHeigth, statusBar, isNewPickupMode);
        return popupWindow;
    }

    /**
     * 改变窗口透明度
     */
    public void changeWindowAlpha(Context context, float alpha) {
        model.changeWindowAlpha(context, alpha);
    }

    /**
     * 判定图片数量限制
     */
    public boolean checkImagesLimitIsExceeded(List<ImageBean> mImagesList) {
        //最后一个是占位bean，图片数+1
        if (null != mImagesList && (mImagesList.size() - 1) >= 5) {
            return true;
        }
        return false;
    }

    /**
     * 判定图片数量限制
     */
    public boolean checkImagesLimitIsExceeded2(List<PhotoPickDataBean> mPhotoPickImageList) {
        if (null != mPhotoPickImageList) {
            //统计选中的图片数
            int imagesPicked = countImagesPicked2(mPhotoPickImageList);
            // Five or more picked entries exceed the limit; a null list skips the count and
            // returns false.
            if (imagesPicked >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计图片选中数量
     */
    public int countImagesPicked2(List<PhotoPickDataBean> mPhotoPickImageList) {
        int imagesPicked = 0;
        if (null != mPhotoPickImageList) {
            //统计选中的图片数
            for (PhotoPickDataBean bean : mPhotoPickImageList) {
                // A null element in the list would throw NullPointerException here; a null list
                // returns 0.
                if (bean.isPicked()) {
                    imagesPicked++;
                }
            }
        }
        return imagesPicked;
    }

    /**
     * 切换popwindow的显示状态
     */
    private void showPopupwindow(PopupWindow popWin, View llLayoutMainRoot, int xoff, int yoff) {
        // Toggles the popup: an open popup is dismissed, and a closed one is shown below the
        // anchor view at the given offsets.
        if (popWin.isShowing()) {
            popWin.dismiss();
        } else {
            popWin.showAsDropDown(llLayoutMainRoot, xoff, yoff);
        }
    }

}
