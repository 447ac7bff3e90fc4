/*
 * Lets the user pick images from one folder of external storage and passes the chosen paths on to
 * another fragment. initView inflates the layout and wires the title and bottom-bar clicks, and
 * initData creates the presenter and asks it for images if storage is mounted. The presenter
 * answers through getImagesRes, which fills the grid from the folder it reports and builds the
 * folder popup. Picking a folder in that popup calls selected(), which rebuilds the adapter for
 * that folder. Each adapter writes picks back into selectedImagesList, which transitionalData can
 * seed and which the Done button hands to jumpToListener with the fragment tags and operating
 * type.
 */
package com.garterex.toafrica.fragment;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.presenter.ChoosePhotosPresenter;
import com.garterex.toafrica.view.IChoosePhotosView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChoosePhotosFragment extends BaseFragment<ChoosePhotosPresenter> implements IChoosePhotosView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected{

	/** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
	private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			// The dir argument is ignored, so "a.jpeg" is accepted in any folder while "a.gif" is
			// not.
			return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
		}
	};

	private GridView gv_pn_cp_photos;
	private RelativeLayout rl_pn_cp_buttom;
	private TextView tv_pn_cp_dir;
	private TextView tv_pn_cp_count;
	
	private File mImgDir;
	private List<String> mImgs;

	private ChoosePhotosAdapter mAdapter;
	/**
	 * Total reported by the presenter, used as the denominator of the count label for the first
	 * folder only.
	 */
	int totalCount;

	int selectableImages;
	/**
	 * Upper bound on the selection size, set only by transitionalData.
	 */
	private int selectMax;
	ArrayList<String> selectedImagesList;
	/**
	 * Passed through unchanged to jumpToFragment as the source tag.
	 */
	int fromFragentTag;
	int toFragentTag;
	/**
	 * 操作类型
	 */
	int operatingType;
	private List<ChoosePhotosFolderBean> mImageFloders;
	private ListImageDirPopupWindow imageDirPopupWindow;
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;
	private RelativeLayout rl_title_right;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.choose_photes, null);
		initTitleView(view);
		gv_pn_cp_photos = (GridView) view.findViewById(R.id.gv_pn_cp_photos);
		rl_pn_cp_buttom = (RelativeLayout) view.findViewById(R.id.rl_pn_cp_buttom);
		tv_pn_cp_dir = (TextView) view.findViewById(R.id.tv_pn_cp_dir);
		tv_pn_cp_count = (TextView) view.findViewById(R.id.tv_pn_cp_count);
		initEvent();
		return view;
	}
	
	private void initEvent() {
		rl_pn_cp_buttom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built only after getImagesRes has stored a non-null folder list,
				// and release() nulls the list again, so this guard stops taps before loading and
				// after Done.
				if (mImageFloders == null) {
					return;
				}
				imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
				imageDirPopupWindow.showAsDropDown(rl_pn_cp_buttom, 0, 0);
				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				// Dims the host window to 30% opacity while the popup is open; the popup's dismiss
				// listener restores 1.0.
				lp.alpha = .3f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}
	
	protected void initTitleView(View view) {
		iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);
		rl_title_right = (RelativeLayout) view.findViewById(R.id.rl_title_right);
		rl_title_right.setVisibility(View.VISIBLE);
		tv_title_name.setText(R.string.choose_photos_title);
		tv_title_right.setText(getResources().getString(R.string.done_hint));
		tv_title_right.setTextColor(getResources().getColor(R.color.white));
		
		iv_title_back.setOnClickListener(this);
		rl_title_right.setVisibility(View.VISIBLE);
		rl_title_right.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		presenter = new ChoosePhotosPresenter(this, layoutInflater);
		// When storage is not mounted the presenter exists but getImages is never called, so
		// mImageFloders stays null and the bottom bar does nothing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			displayToast(R.string.toast_no_External_Storage);
			return;
		}
		presenter.getImages();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			displayToast("back");
			// Back hands over the current selection too, but with -1 in place of operatingType.
			jumpToListener.jumpToFragment(fromFragentTag, toFragentTag, selectedImagesList, -1);
			break;
		case R.id.rl_title_right:
			// Folder data and the adapter are dropped only after validation passes, so after an
			// empty or oversized selection the folder popup still opens.
			if (selectedImagesList == null || selectedImagesList.size() == 0) {
				displayToast(R.string.toast_has_no_image_be_seleced);
				return;
			}else if (selectedImagesList.size() > selectMax) {
				// Shows the over-limit message; the selection is kept so the user can deselect and
				// try again.
				isCN();
				return;
			}
			release();
			displayToast("done");
			jumpToListener.jumpToFragment(fromFragentTag, toFragentTag, selectedImagesList, operatingType);
			break;
		default:
			break;
		}
	}
	
	private void isCN() {
		Locale currentLocale = getResources().getConfiguration().locale;
		// Locale.equals compares language, country and variant, so only zh_CN gets the Chinese
		// suffix; zh_TW or plain zh get the English one. With selectMax 9 the toast reads the hint
		// followed by "9张图片!".
		if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			displayToast(getResources().getString(R.string.toast_image_seleced_hint)+selectMax+"张图片!");
		}else {
			displayToast(getResources().getString(R.string.toast_image_seleced_hint)+selectMax+"images!");
		}
	}

	/**
	 * Only the fragment's references are dropped; the GridView still holds its adapter, and
	 * onResume then skips notifyDataSetChanged.
	 */
	private void release(){
		if (mImageFloders != null) {
			mImageFloders.clear();
			mImageFloders = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
	}

	@Override
	public void getImagesRes(ChoosePhotosBean choosePhotosBean) {
		// The dialog is dismissed before any check, so every return path closes it.
		presenter.dismissProgressDialog();
		if (choosePhotosBean == null) {
			displayToast(R.string.toast_no_data);
			return;
		}
		mImgDir = new File(choosePhotosBean.getmImgDirPath());
		totalCount = choosePhotosBean.getTotalCount();
		mImageFloders = choosePhotosBean.getmImageFloders();
		if (mImageFloders == null) {
			displayToast(R.string.toast_no_data);
			return;
		}
		dataTOView();
		initListDirPopupWindw();
	}
	
	private void dataTOView() {
		if (mImgDir == null) {
			displayToast(R.string.choose_photos_no);
			return;
		}
		
		// Only image names are listed, as in selected().
		mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
		// The current selection goes into the adapter, and each change replaces selectedImagesList
		// and updates the label; 3 picks with totalCount 120 shows "3/120".
		mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
			@Override
			public void chosePhotosCallBack(
					ArrayList<String> selectedImages) {
				selectedImagesList = selectedImages;
				tv_pn_cp_count.setText(selectedImagesList.size()+"/"+totalCount);
			};
		};
		gv_pn_cp_photos.setAdapter(mAdapter);
		tv_pn_cp_count.setText(0 + "/" + totalCount);
	}

	@Override
	public void onResume() {
		// Refreshes the grid on return to this screen, for example after files changed elsewhere.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	private void initListDirPopupWindw() {
		// Popup height is 70% of screenHeight; for 1920 pixels that is (int) 1344.0 = 1344.
		imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), mImageFloders, LayoutInflater.from(context).inflate(R.layout.list_images_dir, null));
		imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});
		// Registers this fragment so a folder tap in the popup reaches selected().
		imageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	public void selected(final ChoosePhotosFolderBean floder) {
		mImgDir = new File(floder.getDir());
		mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
		// The new adapter gets null instead of the current selection, and its label uses the
		// folder's own count as the denominator.
		mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), null){
			@Override
			public void chosePhotosCallBack(
					ArrayList<String> selectedImages) {
				selectedImagesList = selectedImages;
				tv_pn_cp_count.setText(selectedImagesList.size()+"/"+floder.getCount());
			};
		};

		gv_pn_cp_photos.setAdapter(mAdapter);
		tv_pn_cp_count.setText(0+"/"+floder.getCount());
		tv_pn_cp_dir.setText(floder.getName());
		// Dismissing fires the dismiss listener, which restores the window alpha.
		imageDirPopupWindow.dismiss();
	}

	public void transitionalData(ArrayList<String> selectImagesNew, int fromFragentTag, int operatingType, int maxChoose) {
		// The incoming list always replaces the current selection.
		this.selectedImagesList = selectImagesNew;
		this.selectMax = maxChoose;
		this.operatingType = operatingType;
		this.fromFragentTag = fromFragentTag;
	}

	/**
	 * Same as the four-argument overload but also sets toFragentTag; the other overload leaves it
	 * at its previous value.
	 */
	public void transitionalData(ArrayList<String> selectImagesNew, int fromFragentTag, int toFragentTag, int operatingType, int maxChoose) {
		this.selectedImagesList = selectImagesNew;
		this.selectMax = maxChoose;
		this.operatingType = operatingType;
		this.fromFragentTag = fromFragentTag;
		this.toFragentTag = toFragentTag;
	}

}
