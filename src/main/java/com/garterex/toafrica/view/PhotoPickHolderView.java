/*
 * Holder view that lets a host fragment collect photos in a grid. An options popup offers camera,
 * album or cancel, and the results go into one image list that the grid adapter is built on. The
 * list comes from the presenter once, and images added here are inserted before its last element,
 * so that element stays at the end. Album picks open AlbumPickActiity with request code 9001 on
 * the fragment, updatePickPhoto hands the selection to the presenter to decode, and
 * updatePhotosSelected adds the resulting ImageBeans. For editing, the presenter preloads images
 * while a progress dialog shows how many are done.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.ProgressLoadingDialog;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickHolderView extends BaseHolderView<PhotoPickHolderPresenter, PhotoPickHolderModel> implements IPhotoPickHolderView,
        PhotoSelectedGridAdapter.OnPhotoOptionListener, PhotoPickHolderModel.OnPopupOptionListener {

    /**
     * Used to build the adapter, popup and progress dialog, and passed to the presenter to dim the
     * window.
     */
    private Context context;

    private MyGridView mGvPhotos;
    private PhotoSelectedGridAdapter mAdapter;

    /**
     * The adapter is built on this exact list object, so additions made in place appear once
     * notifyDataSetChanged runs.
     */
    private List<ImageBean> mImagesList;

    /**
     * Options popup for camera, album or cancel; initData creates a new one on every call.
     */
    private PopupWindow mPwOptions;
    /**
     * Host fragment: it supplies the activity for the album Intent, receives its result, takes
     * camera photos, and provides the root view and screen metrics for the photo preview.
     */
    private BaseFragmentWithTakePhoto<?> mFragmentWithTakePhoto;

    /**
     * Progress for loading the initial edit images; updateEditImageInitProgress reads its current
     * total back from it.
     */
    private ProgressLoadingDialog mPdProgress;

    public PhotoPickHolderView(Context context, BaseFragmentWithTakePhoto mFragmentWithTakePhoto) {
        super(context);
        this.context = context;
        this.mFragmentWithTakePhoto = mFragmentWithTakePhoto;
        // Runs only after context and the fragment are stored, since initData needs the context;
        // it also dereferences presenter and mGvPhotos, so both must be ready once super(context)
        // returns.
        initData();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Repeat calls keep the same list and adapter and only refresh the grid, but they build a new
     * popup and a new progress dialog each time.
     */
    @Override
    public void initData() {
//		init datas，adapter持有该列表，不可重新赋值
        if (mImagesList == null) {
            // Taken from the presenter only while no list exists; later additions go into this
            // same object.
            mImagesList = presenter.getInitImageDatas();
        }
//		init gridview
        if (mAdapter == null) {
            // The adapter gets contentView and this view as its photo option listener, so add,
            // show and delete taps reach the on...Option methods below.
            mAdapter = new PhotoSelectedGridAdapter(context, contentView, mImagesList, this);
            mGvPhotos.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
//		init popwindow
        mPwOptions = presenter.initPickOptionPopwindow(context, layoutInflater, contentView, this);
        // Replaces any dialog created by an earlier call.
        mPdProgress = ProgressLoadingDialog.newProgressLoadingDialog(context);

    }

    @Override
    public View initContentView() {
        // Also fills the inherited contentView field, which initData and showOptionsPopupWindow
        // use as the anchor view.
        contentView = layoutInflater.inflate(R.layout.photo_pick_holder_view, null, false);
        mGvPhotos = (MyGridView) contentView.findViewById(R.id.gv_images);
        return contentView;
    }

    /**
     * 加载编辑状态的初始化照片数据...
     *
     * @param photoPathInits
     * @param photoDrawableResInits
     * @param isEditPickNewContent
     */
    @Override
    public void initEditImageDatas(final List<String> photoPathInits, final List<Integer> photoDrawableResInits, boolean isEditPickNewContent) {
        // Passes the shared list, so edit images are loaded into the grid's own list;
        // isEditPickNewContent goes through unchanged.
        presenter.initEditImages(photoPathInits, photoDrawableResInits, mImagesList, isEditPickNewContent);
    }

    @Override
    public void updateProgressLoadingDialog(int completedTotal, int totalTinit) {
        // Sets the counts first and shows the dialog only if it is hidden, so repeated progress
        // calls do not call show again.
        mPdProgress.updateProgress(completedTotal, totalTinit);
        if (!mPdProgress.isShowing()) {
            mPdProgress.show();
        }
    }

    @Override
    public void updateEditImageInitProgress(int completedTotal) {
        // Keeps the dialog's current total and moves only the completed count, for example 3 of 6.
        updateProgressLoadingDialog(completedTotal, mPdProgress.getmTotalProgress());
    }

    @Override
    public void dismissEditImageInitProgressDialog() {
        // When the dialog is not showing, nothing happens: the grid refresh and cache clear below
        // are skipped as well.
        if (mPdProgress.isShowing()) {
            // After a one second delay, it dismisses the dialog, refreshes the grid with the
            // loaded images, and has the presenter clear its image cache.
            UIUtils.postTask(new Runnable() {
                @Override
                public void run() {
                    mPdProgress.dismiss();
                    notifyPhotosGridview();
                    presenter.clearImageCache();
                }
            }, 1 * 1000);
        }
    }

    /**
     * 更新显示照片的gridview
     */
    @Override
    public void notifyPhotosGridview() {
        // The null check covers calls made before initData has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAddPhotoOption() {
        showOptionsPopupWindow();
    }

    @Override
    public void onShowPhotoOption(List<ImageBean> imagesList, int position) {
        // Opens a preview popup at the tapped position, sized from the host fragment's screen
        // height and status bar height; the final false goes to the presenter as is.
        presenter.showPhotoDisplayPopupWindow(imagesList, position, mFragmentWithTakePhoto.getV(), layoutInflater, mFragmentWithTakePhoto.getScreenHeight(), mFragmentWithTakePhoto.getStatusBarHeight(), false);
    }

    @Override
    public void onDeletePhotoOption(ImageBean deleteImage) {

    }

    @Override
    public void onTakePhotoOption() {
        // Starts the camera through the host fragment, then closes the popup.
        takePhoto();
        closeOptionsPopupWindow();
    }

    @Override
    public void onPickPhotoOption() {
        // The limit check belongs to the presenter; when it fails, the popup stays open and a
        // toast reports a limit of six photos.
        if (presenter.checkImagesLimitIsExceeded(mImagesList)) {
            UIUtils.makeToast("Photos selected must less than or equal to six items");
            return;
        }
        // Passes 6 minus the list size as the most photos the album may return; for example, a
        // list of 4 elements allows 2 more.
        pickPhoto(5 - mImagesList.size() + 1);
        closeOptionsPopupWindow();
    }

    @Override
    public void onCancelOption() {
        closeOptionsPopupWindow();
    }

    @Override
    public void pickPhoto(int remainNums) {
        // The extra request_max_selected_photos carries the limit to AlbumPickActiity, and 9001 is
        // the request code the fragment's result handling has to match.
        Intent startAlbumPickerIntent = new Intent(mFragmentWithTakePhoto.getActivity(), AlbumPickActiity.class);
        startAlbumPickerIntent.putExtra("request_max_selected_photos", remainNums);
        mFragmentWithTakePhoto.startActivityForResult(startAlbumPickerIntent, 9001); // for pick images....
    }

    @Override
    public void updatePickPhoto(ArrayList<AlbumFileBean> resultList) {
        // Only starts decoding in the presenter; nothing is added to the list here.
        presenter.decodeImageBitmap(resultList); // for start task
    }

    @Override
    public void updatePhotosSelected(List<ImageBean> imageBeans) {
        // Picked images are inserted in pick order before the last element; for example, [A, X]
        // plus [B, C] gives [A, B, C, X].
        addImages(imageBeans, mImagesList);
        notifyPhotosGridview();
    }

    @Override
    public void takePhoto() {
        // Delegates to the host fragment's takePohot.
        mFragmentWithTakePhoto.takePohot();
    }

    @Override
    public void updateTakenPhoto2(String mTphotoStoragePath) {

    }

    @Override
    public void updateTakenPhoto(String mTphotoStoragePath) {
        // For a path, it builds a bean with that path, flag -1 and a bitmap that ImageLoader loads
        // from the file; with a null path nothing is added, but the grid is still refreshed.
        if (mTphotoStoragePath != null) {
            ImageBean imageBean = new ImageBean();
            imageBean.setImagePath(mTphotoStoragePath);
            imageBean.setFlag(-1);
            imageBean.setImage(ImageLoader.getimage(mTphotoStoragePath));
            addImage(imageBean, mImagesList);
        }
        notifyPhotosGridview();
    }

    // inserts before the last item of the list
    private void addImage(ImageBean imageBean, List<ImageBean> imageDatas) {
        // The list must not be empty: for an empty list, size() - 1 is -1 and add throws
        // IndexOutOfBoundsException.
        imageDatas.add(imageDatas.size() - 1, imageBean);
    }

    private void addImages(List<ImageBean> addImageDatas, List<ImageBean> imageDatas) {
        // Each insert goes before the current last element, so the final element stays last.
        for (ImageBean imageBean : addImageDatas) {
            addImage(imageBean, imageDatas);
        }
    }

    @Override
    public void showOptionsPopupWindow() {
        // Shows the popup only when it exists and is hidden: the presenter dims the window to 0.5
        // alpha, and the popup is anchored at the bottom of contentView's window.
        if (mPwOptions != null && !mPwOptions.isShowing()) {
            presenter.changeWindowAlpha(context, 0.5f);
            mPwOptions.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void closeOptionsPopupWindow() {
        // Dismisses only when the popup is showing, so every option handler can call it without
        // checking first.
        if (mPwOptions != null && mPwOptions.isShowing()) {
            mPwOptions.dismiss();
        }
    }


    @Override
    public List<ImageBean> getImagesList() {
        // Returns the shared list itself, so any change a caller makes also changes the grid's
        // data.
        return mImagesList;
    }

    @Override
    public void setImagesList(List<ImageBean> imagesList) {
        // Replaces only the field; mAdapter keeps the list it was built with.
        this.mImagesList = imagesList;
    }

    @Override
    public void addPickedImagesToGridView(List<ImageBean> imageBeans) {

    }

    @Override
    public void notifyPhotosGridview2() {

    }


}
