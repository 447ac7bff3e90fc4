/*
 * Runs the photo-attachment part of a form along two display paths: a plain grid backed by
 * mImagesList, where new images go in before the last entry, and a slot picker backed by the
 * PhotoPickDataBean list shared with the PhotosPickerAdapter. The isNewPickMode flag decides which
 * path each call touches, and resetView shows only the matching view. Adding starts at the options
 * popup. It goes out through the host fragment (mode 0) or activity (mode 1) to the camera or the
 * album picker, and comes back through updateTakenPhoto, updateTakenPhoto2 or
 * updatePhotosSelected. Ids of removed images collect in mImageDeleteIds or mImageDeleteIds2 for
 * the host to read.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.PhotosPickerView;
import com.garterex.toafrica.framework.view.ProgressLoadingDialog;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoPickHolderView extends
		BaseHolderView<PhotoPickHolderPresenter, PhotoPickHolderModel>
		implements IPhotoPickHolderView, PhotoSelectedGridAdapter.OnPhotoOptionListener,
		PhotoPickHolderModel.OnPopupOptionListener, PhotosPickerAdapter.OnPhotoPickOptionListener {
	private static final String TAG = "BasePhotoPickHolderView";


	private MyGridView mGvPhotos;
	private int mode;

	/**
	 * The constructor sets exactly one of these two host fields, chosen by mode; the other stays
	 * null.
	 */
	private BaseFragmentActivityWithTakePhoto<?> mFragmentActivityWithTakePhoto;
	private BaseFragmentWithTakePhoto<?> mFragmentWithTakePhoto;
	private PopupWindow mPwOptions;
	private ProgressLoadingDialog mPdProgress;
	private List<Integer> mImageDeleteIds;
	private PhotoSelectedGridAdapter mAdapter;
	private Context context;

	private PhotosPickerView photosPickerView;
	private List<PhotoPickDataBean> mPhotoPickList;
	private PhotosPickerAdapter mPickAdapter;
	private List<Integer> mImageDeleteIds2;
	private List<ImageBean> mImagesList2;
	/**
	 * Slot index chosen by toPickPhoto, read by updateTakenPhoto2, and reset to -1 there.
	 */
	private int currentPhotoTaken = -1;

	public boolean isNewPickMode() {
		return isNewPickMode;
	}

	/**
	 * Only stores the flag; the visible view changes when resetView next runs.
	 */
	public void setNewPickMode(boolean newPickMode) {
		isNewPickMode = newPickMode;
	}

	private boolean isNewPickMode;
	private List<ImageBean> mImagesList;

	public BasePhotoPickHolderView(Context context, int mode, Object argObject) {
		super(context);
		this.context = context;
		this.mode = mode;
		// Mode 0 takes a fragment host and mode 1 an activity host; any other value throws before
		// initData runs.
		if (mode == 0) {
			mFragmentWithTakePhoto = (BaseFragmentWithTakePhoto<?>) argObject;
		} else if (mode == 1) {
			mFragmentActivityWithTakePhoto = (BaseFragmentActivityWithTakePhoto<?>) argObject;
		} else {
			// 出错
			throw new IllegalArgumentException();
		}
		initData();
	}

	@Override
	public View initContentView() {
		contentView = layoutInflater.inflate(R.layout.photo_pick_holder_view,
				null, false);
		mGvPhotos = (MyGridView) contentView.findViewById(R.id.gv_images);
		photosPickerView = (PhotosPickerView) contentView.findViewById(R.id.ppv_photo_pickview);

		photosPickerView.setOnPhotoPickOptionListener(this);
		photosPickerView.initData();
		mPickAdapter = photosPickerView.getmAdapter();

		return contentView;
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		// Relies on contentView, mGvPhotos and mPickAdapter being set already by initContentView.
		// Each list is created only while still null, so a repeat call keeps the collected images
		// and delete ids.
		presenter = new PhotoPickHolderPresenter(this, layoutInflater);

		// 初始化数据
		if (mImagesList == null) {
			mImagesList = presenter.getInitImageDatas();
		}
		if (mImageDeleteIds == null) {
			mImageDeleteIds = new ArrayList<Integer>();
		}
		if (mImageDeleteIds2 == null) {
			mImageDeleteIds2 = new ArrayList<Integer>();
		}
		// 初始化gridview
		if (mAdapter == null) {
			mAdapter = new PhotoSelectedGridAdapter(context,
					contentView, mImagesList, this);
			mGvPhotos.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		mPwOptions = presenter.initPickOptionPopwindow(context,
				layoutInflater, contentView, this);
		mPdProgress = ProgressLoadingDialog.newProgressLoadingDialog(context);

		// mPhotoPickList is the adapter's own list object, so a slot change made through either
		// reference is seen by both.
		mPhotoPickList = (List<PhotoPickDataBean>) mPickAdapter.listData;
		// Snapshots the images of the already picked slots into mImagesList2.
		mImagesList2 = getPickedPhotoImageList();


		resetView();
	}

	public void resetView() {
		if (!isNewPickMode()) {
			mGvPhotos.setVisibility(View.VISIBLE);
			photosPickerView.setVisibility(View.GONE);
		} else {
			mGvPhotos.setVisibility(View.GONE);
			photosPickerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initEditImageDatas(List<String> imagePaths, List<Integer> imageIds, boolean isNewPickMode) {
		// The branch and the flag passed on come from the field, not from the isNewPickMode
		// argument. In slot mode the presenter gets mImagesList2, which updatePickEditImageList
		// later copies into the slots.
		if (!isNewPickMode()) {
			presenter.initEditImages(imagePaths, imageIds, mImagesList,isNewPickMode());
		} else {
			presenter.initEditImages(imagePaths, imageIds, mImagesList2,isNewPickMode());
		}
	}

	@Override
	public void updateProgressLoadingDialog(int progress, int maxProgress) {
		mPdProgress.updateProgress(progress, maxProgress);
		if (!mPdProgress.isShowing()) {
			mPdProgress.show();
		}
	}

	@Override
	public void updateEditImageInitProgress(int progress) {
		// Keeps the dialog's current total as the maximum, so only the progress value changes.
		updateProgressLoadingDialog(progress, mPdProgress.getmTotalProgress());
	}

	@Override
	public void dismissEditImageInitProgressDialog() {
		if (mPdProgress.isShowing()) {
			// Dismissed after a 1000 ms delay; in slot mode the decoded edit images are copied
			// into the slots before the refresh. Their downloaded files stay in the image cache:
			// the form uploads them again when it is sent.
			UIUtils.postTask(new Runnable() {
				@Override
				public void run() {
					mPdProgress.dismiss();
					if (!isNewPickMode()) {
						notifyPhotosGridview();
					} else {
						// 编辑模式
						updatePickEditImageList();

						notifyPhotosGridview2();
					}
				}
			}, 1000);
		}
	}

	@Override
	public void notifyPhotosGridview() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notifyPhotosGridview2() {
		if (mPickAdapter != null) {
			mPickAdapter.notifyDataSetChanged();
			mPickAdapter.notifyAllViewData();
		}
	}

	@Override
	public void onAddPhotoOption() {
		showOptionsPopupWindow();
	}

	@Override
	public void onDeletePhotoOption(ImageBean deleteImage) {
		// Only records the id, which the host reads through getmImageDeleteIds.
		mImageDeleteIds.add(deleteImage.getId());

	}

	public List<Integer> getmImageDeleteIds() {
		return mImageDeleteIds;
	}

	@Override
	public void onShowPhotoOption(List<ImageBean> images, int position) {
		// The gallery popup opens only while the host for the current mode is present; otherwise
		// the tap does nothing.
		if (mode == 0 && mFragmentWithTakePhoto != null) {
			presenter.showPhotoDisplayPopupWindow(images, position,
					mFragmentWithTakePhoto.getV(), layoutInflater,
					mFragmentWithTakePhoto.getScreenHeight(),
					mFragmentWithTakePhoto.getStatusBarHeight(),isNewPickMode());
		} else if (mode == 1 && mFragmentActivityWithTakePhoto != null) {
			presenter.showPhotoDisplayPopupWindow(
					images,
					position,
					mFragmentActivityWithTakePhoto.getV(),
					layoutInflater,
					mFragmentActivityWithTakePhoto.getScreenHeight(),
					mFragmentActivityWithTakePhoto.getStatusBarHeight(),isNewPickMode());
		}

	}

	@Override
	public void onTakePhotoOption() {
		takePhoto();

		closeOptionsPopupWindow();
	}

	@Override
	public void onPickPhotoOption() {
		if (!isNewPickMode()) {
			// Grid mode: with mImagesList of size 3, the album may return up to 5+1-3 = 3 photos.
			if (presenter.checkImagesLimitIsExceeded(mImagesList)) {
				UIUtils.makeToast("Photos selected must less than or equal to six items");
				return;
			}
			pickPhoto(5+1-mImagesList.size());
		}
		else {
			// Slot mode counts picked slots instead: with 2 picked, the album may return up to 5-2
			// = 3.
			if (presenter.checkImagesLimitIsExceeded2((List<PhotoPickDataBean>) mPickAdapter.listData)) {
				UIUtils.makeToast("Photos selected must less than or equal to six items");
				return;
			}
			pickPhoto(5-presenter.countImagesPicked2((List<PhotoPickDataBean>) mPickAdapter.listData));
		}
		// Reached only when the limit check passed; a limit hit leaves the popup open after the
		// toast.
		closeOptionsPopupWindow();
	}

	@Override
	public void onCancelOption() {
		closeOptionsPopupWindow();
	}

	@Override
	public void pickPhoto(int maxPhotoSelectcedCount) {
		if (mode == 0) {
			Intent intent = new Intent(
					mFragmentWithTakePhoto.getActivity(),
					AlbumPickActiity.class);
			// The cap travels in this extra, and the result comes back to the host fragment or
			// activity under request code 9001.
			intent.putExtra("request_max_selected_photos", maxPhotoSelectcedCount);
			mFragmentWithTakePhoto.startActivityForResult(intent,
					9001);
		} else if (mode == 1) {
			Intent intent = new Intent(mFragmentActivityWithTakePhoto,
					AlbumPickActiity.class);
			intent.putExtra("request_max_selected_photos", maxPhotoSelectcedCount);
			mFragmentActivityWithTakePhoto.startActivityForResult(intent,
					9001);
		}
	}

	@Override
	public void updatePickPhoto(ArrayList<AlbumFileBean> mSelectedFiles) {
		Log.d(TAG, "updatePickPhoto ==========》 : " + mSelectedFiles);
		presenter.decodeImageBitmap(mSelectedFiles);
	}

	@Override
	public void updatePhotosSelected(List<ImageBean> imageBeans) {
		Log.d(TAG, "updatePhotosSelected ==========》 : " + imageBeans);
		Log.d(TAG, "isNewPickMode() ==========》 : " + isNewPickMode());

		if (!isNewPickMode()) {
			addImages(imageBeans, mImagesList);
			notifyPhotosGridview();
		} else {
			addPickedImagesToGridView(imageBeans);
		}
	}

	@Override
	public void addPickedImagesToGridView(List<ImageBean> imageBeans) {
		// Fills empty slots in slot order with images in list order. With slots [picked, empty,
		// empty, picked, empty] and two images, slots 1 and 2 get images 0 and 1, and slot 4 stays
		// empty.
		List<PhotoPickDataBean> pickDataBeanList = (List<PhotoPickDataBean>) mPickAdapter.listData;
		Log.d(TAG, "pickDataBeanList ==========》 : " + pickDataBeanList);

		int pos = 0;
		int counter = 1;
		for (PhotoPickDataBean pickDataBean : pickDataBeanList) {
			// counter runs one ahead of the images placed, so the test fails once every image is
			// used. Images beyond the empty slots are dropped, and a null list changes nothing.
			if (!pickDataBean.isPicked() &&
					imageBeans != null &&
					imageBeans.size() >= counter) {

				pickDataBean.setPicked(true);
				pickDataBean.setIamgeBean(imageBeans.get(pos++));
				counter++;
			}

		}
		notifyPhotosGridview2();
	}

	@Override
	public void takePhoto() {
		if (mode == 0) {
			mFragmentWithTakePhoto.takePohot();
		} else if (mode == 1) {
			mFragmentActivityWithTakePhoto.takePohot();
		}
	}

	@Override
	public void updateTakenPhoto(String imagePath) {
		// A null path adds nothing, but the grid is still refreshed.
		if (imagePath != null) {
			ImageBean imageBean = new ImageBean();
			imageBean.setImagePath(imagePath);
			imageBean.setFlag(-1);
			imageBean
					.setImage(ImageLoader.getimage(imagePath));
			addImage(imageBean, mImagesList);
		}
		notifyPhotosGridview();
	}

	@Override
	public void updateTakenPhoto2(String imagePath) {
		if (imagePath != null) {
			ImageBean imageBean = new ImageBean();
			imageBean.setImagePath(imagePath);
			imageBean.setFlag(-1);
			imageBean.setImage(
					ImageLoader.getimage(imagePath));

			// currentPhotoTaken must still hold the slot index set by toPickPhoto; the photo
			// replaces whatever that slot held.
			PhotoPickDataBean pickDataBean = ((List<PhotoPickDataBean>) mPickAdapter.listData).get(currentPhotoTaken);
			pickDataBean.setPicked(true);
			pickDataBean.setIamgeBean(imageBean);
		}
		notifyPhotosGridview2();

		// Reset even when imagePath is null, so a later capture needs a new slot tap.
		currentPhotoTaken = -1;
	}


	/**
	 * 添加一张图片到图片列表，并且保证添加号牌在最后
	 */
	private void addImage(ImageBean imageBean, List<ImageBean> imagesList) {
		// Inserts at size-1, so the list must hold at least one entry; with [a, b, tile], a new
		// image c gives [a, b, c, tile].
		imagesList.add(imagesList.size() - 1, imageBean);
	}

	/**
	 * 批量添加的逻辑
	 */
	private void addImages(List<ImageBean> fromList, List<ImageBean> toList) {
		for (ImageBean imageBean : fromList) {
			addImage(imageBean, toList);
		}

	}

	@Override
	public void showOptionsPopupWindow() {
		if (mPwOptions != null && !mPwOptions.isShowing()) {
			// 背景变暗
			presenter.changeWindowAlpha(context, 0.5f);
			mPwOptions.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void closeOptionsPopupWindow() {
		if (mPwOptions != null && mPwOptions.isShowing()) {
			mPwOptions.dismiss();
		}
	}

	@Override
	public List<ImageBean> getImagesList() {
		return mImagesList;
	}

	@Override
	public void setImagesList(List<ImageBean> imagesList) {
		mImagesList = imagesList;
	}

	public List<PhotoPickDataBean> getmPhotoPickList() {
		return mPhotoPickList;
	}

	public void setmPhotoPickList(List<PhotoPickDataBean> mPhotoPickList) {
		this.mPhotoPickList = mPhotoPickList;
	}

	public List<Integer> getmImageDeleteIds2() {
		return mImageDeleteIds2;
	}

	public void setmImageDeleteIds2(List<Integer> mImageDeleteIds2) {
		this.mImageDeleteIds2 = mImageDeleteIds2;
	}

	public List<ImageBean> getmImagesList2() {
		return getPickedPhotoImageList();
	}

	public void setmImagesList2(List<ImageBean> mImagesList2) {
		this.mImagesList2 = mImagesList2;
	}

	public List<ImageBean> getPickedPhotoImageList() {
		// Rebuilds the list on every call from picked slots only, in slot order, and replaces the
		// field with it.
		mImagesList2 = new ArrayList<>();

		Log.d(TAG, "getPickedPhotoImageList : " + mImagesList2);
		for (PhotoPickDataBean pickDataBean : mPhotoPickList) {
			if (pickDataBean.isPicked()) {
				mImagesList2.add(pickDataBean.getIamgeBean());
			}
		}

		return mImagesList2;
	}

	public int getCurrentClickPosition(int position) {

		int pickSize = mPhotoPickList.size();
		int slot = position;
		// Maps a slot index to its image's index in the picked-only list by subtracting the empty
		// slots up to and including it. For slots [empty, picked, empty, picked] and position 3,
		// two empties give 1, the second picked image.
		for (int i = 0; i <= slot; i++) {
			if (!mPhotoPickList.get(i).isPicked()) {
				position--;
			}
		}


		return position;
	}

	public void updatePickEditImageList() {
		int pos = 0;
		// Copies the images into the slots from index 0 onward, marking each one picked and
		// overwriting what it held; images beyond the slot count are ignored.
		for (ImageBean imageBean : mImagesList2) {
			Log.d(TAG, "updatePickEditImageList : " + imageBean);
			if (pos < mPhotoPickList.size()) {
				mPhotoPickList.get(pos).setIamgeBean(imageBean);
				mPhotoPickList.get(pos).setPicked(true);
				pos++;
			}
		}
	}

	@Override
	public void onPhotoClicked(int position,
							   PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean dataBean) {
		Log.d(TAG, "000   onPhotoClicked              : " + position + " , " + dataBean.isPicked());
		// The list and the mapped index follow the same picked-only ordering, so the popup opens
		// on the tapped image.
		List<ImageBean> imageBeens = getmImagesList2();
		int currentClickPosition = getCurrentClickPosition(position);
		Log.d(TAG, "111   currentClickPosition \t\t  : " + (currentClickPosition));
		Log.d(TAG, "222   onPhotoClicked : imageBeens : " + imageBeens.size() + " : " + imageBeens);

		onShowPhotoOption(imageBeens, currentClickPosition);
	}

	@Override
	public void toPickPhoto(int position,
							PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean dataBean) {
		Log.d(TAG, "onPhotoClicked : " + position + " , " + dataBean.isPicked());
		// Remembers the tapped slot for a camera capture; the album path fills empty slots in
		// order instead.
		currentPhotoTaken = position;
		showOptionsPopupWindow();
	}

	@Override
	public void toDeletePhoto(int position,
							  PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean dataBean) {
		Log.d(TAG, "onPhotoClicked : " + position + " , " + dataBean.isPicked());
		// The slot must hold an image bean here; its id is recorded before the slot is cleared.
		mImageDeleteIds2.add(dataBean.getIamgeBean().getId());
		dataBean.setPicked(false);
		dataBean.setIamgeBean(null);
		notifyPhotosGridview2();
	}
}
