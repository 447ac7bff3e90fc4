/*
 * Lets the user pick images from external storage and adds them to the image list held by a
 * DemandDetailContactBuyerActivity host. onActivityCreated runs initData, which reads the post
 * bean and image beans from the host and asks the presenter for images, and then initEvent. The
 * presenter answers through getImagesRes, which fills the grid and builds the folder popup, and
 * selected() swaps the grid to another folder. Done checks that existing plus selected images stay
 * within six and then gives the selection to presenter.handleSelectedImage. imageHandleCompleted
 * switches the host back to view 1, refreshes its grid and clears the selection.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.garterex.toafrica.activity.DemandDetailContactBuyerActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.DemandPickPhotoPresenter;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class DemandDetailContactBuyerPostPickPhotoFragment extends BaseFragment<DemandPickPhotoPresenter> implements
        IDemandPickPhotoView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {

    /** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
    private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    /**
     * Log tag used by the Done and completion paths.
     */
    private static final String TAG = "DemandDetailContactBuyerPostPickPhotoFragment";
    private BuyDemandContactBuyerDataBean demandPostBean;

    private List<ImageBean> postImagesListBean;

    // 标题相关
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_right;
    private RelativeLayout rl_title_right;

    // 主视图相关
    private GridView gv_photos;
    private RelativeLayout rl_buttom;
    private TextView tv_dir;
    private TextView tv_count;
    private File mImgDir;
    private List<String> mImgs;
    private ChoosePhotosAdapter mAdapter;
    private int totalCount;
    private int selectableImages;
    private int selectMaxImages;
    private ArrayList<String> selectedImagesList;
    private List<ChoosePhotosFolderBean> mImageFloders;

    private ListImageDirPopupWindow imageDirPopupWindow;

    /**
     * Set in initData by casting getActivity(); the cast throws ClassCastException under any other
     * host activity.
     */
    private DemandDetailContactBuyerActivity activity;

    /**
     * Lets the host preload a selection, which updateView passes to the adapter.
     */
    public void setSelectedImagesList(ArrayList<String> selectedImagesList) {
        this.selectedImagesList = selectedImagesList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Goes straight to initView; data loading waits for onActivityCreated, when the host
        // activity is available.
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run after the activity is attached because it casts and reads from it, and
        // initEvent relies on rl_buttom found in initView.
        initData();
        initEvent();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the
        // container.
        View view = inflater.inflate(R.layout.buy_demand_post_pick_photo_fragment, container, false);
        // title
        iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) view.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        
        tv_title_name.setText(R.string.demand_post_choose_photo);
        tv_title_right.setText(getResources().getString(R.string.demand_post_choose_done_hint));
        iv_title_back.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        // The listener sits on tv_title_right, so onClick matches that id rather than
        // rl_title_right.
        tv_title_right.setOnClickListener(this);

        // main view
        gv_photos = (GridView) view.findViewById(R.id.gv_pn_cp_photos);
        rl_buttom = (RelativeLayout) view.findViewById(R.id.rl_pn_cp_buttom);
        tv_dir = (TextView) view.findViewById(R.id.tv_pn_cp_dir);
        tv_count = (TextView) view.findViewById(R.id.tv_pn_cp_count);
        return view;
    }

    @Override
    public void initData() {
        activity = (DemandDetailContactBuyerActivity) getActivity();
        demandPostBean = activity.getContactPostBean();
        postImagesListBean = activity.getImageDatas();
        presenter = new DemandPickPhotoPresenter(this, layoutInflater);
        // Without external memory only a toast is shown; mImageFloders stays null and the bottom
        // bar stays inert.
        if (!StorageUtil.externalMemoryAvailable()) {
            UIUtils.makeToast("No External Storage");
            return;
        }
        presenter.getImages();
    }

    private void initEvent() {
        rl_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mImageFloders is set just before the popup is built and nulled by release(), so
                // this check keeps taps away before loading and after Done.
                if (mImageFloders == null) {
                    return;
                }
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
                imageDirPopupWindow.showAsDropDown(rl_buttom, 0, 0);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = .3f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_title_back:
            // Switches the host back first, then drops the selection so a later visit starts empty
            // unless setSelectedImagesList is called.
            activity.switchFragmentView(1);
            if (selectedImagesList != null) {
                selectedImagesList.clear();
                selectedImagesList = null;
            }

            break;
        case R.id.tv_title_right:
            // A null list means nothing was ever picked; an emptied list from the adapter passes
            // this check.
            if (selectedImagesList == null) {
                Log.d(TAG, "selectedImagesList is null");
                UIUtils.makeToast("请选择上传图片");
                return;
            }
            Log.d(TAG, "==>selectedImagesList : " + selectedImagesList + " : ====> size : "
                    + selectedImagesList.size());
            // The limit counts images already on the post: 4 existing plus 3 selected is 7 and is
            // rejected, 4 plus 2 passes.
            if ((demandPostBean.getImageCount() + selectedImagesList.size()) > 6) {
                UIUtils.makeToast("总上传图片超过限制，请选择最多6张上传图片");
                return;
            }
            release();
            UIUtils.dip2px(100);
            UIUtils.dip2px(100);
            ImageLoader.getInstance();
            // The presenter gets the selected paths together with the host's image beans and post
            // bean; completion comes back through imageHandleCompleted.
            presenter.handleSelectedImage(selectedImagesList, postImagesListBean, demandPostBean);
            break;
        default:
            break;
        }
    }

    private void release() {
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
        // Dismissed first so the dialog closes on every return path, including the silent null
        // returns below.
        presenter.dismissProgressDialog();
        if (choosePhotosBean == null) {
            return;
        }
        mImgDir = new File(choosePhotosBean.getmImgDirPath());
        totalCount = choosePhotosBean.getTotalCount();
        mImageFloders = choosePhotosBean.getmImageFloders();
        if (mImageFloders == null) {
            return;
        }
        updateView();
        initListDirPopupWindow();
    }

    private void updateView() {
        if (mImgDir == null) {
            UIUtils.makeToast("No Photos!");
            return;
        }
        // Copies into an ArrayList, giving a resizable list; selected() keeps the fixed-size list
        // from Arrays.asList.
        mImgs = new ArrayList<String>(Arrays.asList(mImgDir.list(IMAGE_NAMES)));
        mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item,
                mImgDir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                // Each adapter change replaces the selection and the label; 2 picks with
                // totalCount 50 shows "2/50".
                selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + totalCount);
            };
        };
        gv_photos.setAdapter(mAdapter);
        tv_count.setText(0 + "/" + totalCount);
    }

    @Override
    public void onResume() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initListDirPopupWindow() {
        // Height comes from the host's default display; for 1280 pixels the popup is (int) 896.0 =
        // 896 tall.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.7),
                mImageFloders, LayoutInflater.from(context).inflate(R.layout.list_images_dir, null));
        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Registers this fragment so folder taps in the popup call selected().
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(final ChoosePhotosFolderBean floder) {
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
        // The new adapter gets null instead of the current selection, and its label uses the
        // folder's own count.
        mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item,
                mImgDir.getAbsolutePath(), null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + floder.getCount());
            };
        };

        gv_photos.setAdapter(mAdapter);
        tv_count.setText(0 + "/" + floder.getCount());
        tv_dir.setText(floder.getName());
        // Dismissal runs the listener that restores the window alpha to 1.0.
        imageDirPopupWindow.dismiss();
    }

	@Override
	public void imageHandleCompleted() {
		Log.d(TAG, "imageHandleCompleted");
		// The host is switched to view 1 before its grid is told to refresh, and the selection is
		// cleared last.
		activity.switchFragmentView(1);
		activity.notifyGridView();
		selectedImagesList.clear();
		selectedImagesList = null;
	}
}
