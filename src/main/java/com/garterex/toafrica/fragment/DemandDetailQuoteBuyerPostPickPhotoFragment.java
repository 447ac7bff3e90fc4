/*
 * Lets the buyer pick photos from the device's image folders and attach them to a quote post held
 * by DemandDetailQuoteBuyerActivity. initData reads the post bean and its image list from the
 * activity, then asks the presenter to scan for images. The presenter answers through
 * getImagesRes, which fills the grid with the first folder and builds the folder popup. Picking a
 * folder in the popup calls selected, which rebuilds the grid adapter. Each adapter callback
 * replaces selectedImagesList and updates the counter. The done button passes the selection to the
 * presenter, and imageHandleCompleted returns the activity to its other view and clears the
 * selection.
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
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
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
public class DemandDetailQuoteBuyerPostPickPhotoFragment extends BaseFragment<DemandPickPhotoPresenter> implements IDemandPickPhotoView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {

    /** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
    private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    private static final String TAG = DemandDetailQuoteBuyerPostPickPhotoFragment.class.getSimpleName();
    /**
     * Set in initData by casting getActivity(). The click listeners and the popup use it to dim
     * the window and to switch views.
     */
    private DemandDetailQuoteBuyerActivity activity;
    private ImageView iv_title_back;
    private TextView tv_title_name, tv_title_right;
    private RelativeLayout rl_title_right;

    /**
     * 图片存储路径
     */
    private File mImgDir;
    /**
     * 用户选择的图片
     */
    private ArrayList<String> selectedImagesList;
    /**
     * 图片总数
     */
    private int totalCount;
    private int selectableImages;
    /**
     * 照片文件夹队列
     */
    private List<ChoosePhotosFolderBean> mImageFloders;

    private List<String> mImgs;

    private GridView gv_photos;
    private RelativeLayout rl_buttom;
    private TextView tv_dir;
    private TextView tv_count;

    // 文件夹弹窗
    private ListImageDirPopupWindow imageDirPopupWindow;
    // 适配器
    private ChoosePhotosAdapter mAdapter;

    private int selectMaxImages;

    /**
     * Taken from the activity. Its getImageCount plus the new selection is checked against the
     * six-photo total before anything is handed off.
     */
    private BuyDemandQuoteBuyerDataBean demandPostBean;

    /**
     * The activity's current image list. It is passed unchanged to presenter.handleSelectedImage
     * together with the selection.
     */
    private List<ImageBean> postImagesListBean;

    public DemandDetailQuoteBuyerPostPickPhotoFragment() {
    }

    /**
     * Lets the host hand in an earlier selection before the grid is built. updateView passes this
     * list to the first adapter it creates.
     */
    public void setSelectedImagesList(ArrayList<String> selectedImagesList) {
        this.selectedImagesList = selectedImagesList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initView(inflater, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here and not in onCreateView because it casts getActivity() and reads that
        // activity's beans. initEvent comes after it, once the views from initView exist.
        initData();
        initEvent();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater
                .inflate(R.layout.buy_demand_post_pick_photo_fragment, container, false);
        iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) view.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_title_name.setText(R.string.demand_post_choose_photo);
        tv_title_right.setText(getResources().getString(R.string.demand_post_choose_done_hint));
        iv_title_back.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);

        gv_photos = (GridView) view.findViewById(R.id.gv_pn_cp_photos);
        rl_buttom = (RelativeLayout) view.findViewById(R.id.rl_pn_cp_buttom);
        tv_dir = (TextView) view.findViewById(R.id.tv_pn_cp_dir);
        tv_count = (TextView) view.findViewById(R.id.tv_pn_cp_count);

        return view;
    }

    @Override
    public void initData() {
        // The host must be a DemandDetailQuoteBuyerActivity, or this cast throws.
        activity = (DemandDetailQuoteBuyerActivity) getActivity();
        demandPostBean = activity.getContactPostBean();
        postImagesListBean = activity.getImageDatas();
        presenter = new DemandPickPhotoPresenter(this, layoutInflater);

        // Without external storage no scan starts, so getImagesRes never runs. mImageFloders then
        // stays null and the bottom bar click does nothing.
        if (!StorageUtil.externalMemoryAvailable()) {
            UIUtils.makeToast("No External Storage");
            return;
        }
        presenter.getImages();
    }

    private void initEvent() {

        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        rl_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder list arrives asynchronously through getImagesRes, and release() sets
                // it back to null. Either way the popup may not exist yet, so the click is
                // ignored.
                if (mImageFloders == null) {
                    return;
                }

                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
                imageDirPopupWindow.showAsDropDown(rl_buttom, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                // Dims the whole window to 30% while the popup is open. The dismiss listener set
                // in initListDirPopupWindow restores it to 1.0.
                lp.alpha = .3f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_title_back:
                // Leaves the picker. clear() empties the list object itself, which may be the same
                // one passed in through setSelectedImagesList, so reopening the picker starts with
                // no selection.
                activity.switchFragmentView(1);
                // 应该能释放了, 不然一直持有之前的数据...
                if (selectedImagesList != null) {
                    selectedImagesList.clear();
                    selectedImagesList = null;
                }
                break;
            case R.id.tv_title_right:
                if (selectedImagesList == null) {
                    Log.d(TAG, "selectedImagesList is null");
                    UIUtils.makeToast("请选择上传图片");
                    return;
                } else {
                    Log.d(TAG, "==>selectedImagesList : " + selectedImagesList + " : ====> size : " + selectedImagesList.size());
                }

                int postImageNumbers = demandPostBean.getImageCount();
                // The existing and new photos together may not exceed six. Example: the post
                // already has 4 images and 3 are picked, so 7 > 6 and the user gets a toast and
                // nothing happens. With 2 picked, 4 + 2 = 6 and the handoff goes ahead.
                if ((postImageNumbers + selectedImagesList.size()) > 6) {
                    UIUtils.makeToast("总上传图片超过限制，请选择最多6张上传图片");
                    return;
                }
                // Drops the folder list and adapter before the handoff. After this the bottom bar
                // click returns early until a new scan result arrives.
                release();

                int deviceWidth = UIUtils.dip2px(100.0F);
                int deviceHeight = UIUtils.dip2px(100.0F);

                ImageLoader loader = ImageLoader.getInstance();
                //TODO: 压缩代码没有处理...
                presenter.handleSelectedImage(selectedImagesList, postImagesListBean, demandPostBean);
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
        // UI show handle
        presenter.dismissProgressDialog();
        if (choosePhotosBean == null) {
            return;
        }

        // 数据赋值
        mImgDir = new File(choosePhotosBean.getmImgDirPath());
        totalCount = choosePhotosBean.getTotalCount();
        mImageFloders = choosePhotosBean.getmImageFloders();

        // With no folder list, neither the grid nor the popup is built.
        if (mImageFloders == null) {
            return;
        }

        updateView();
        initListDirPopupWindow();
    }

    /**
     * 用户选择图片文件夹与图片数量的显示TextView
     */
    private void updateView() {
        if (mImgDir == null) {
            UIUtils.makeToast("No Photos!");
            return;
        }

        // Lists only the names accepted by IMAGE_NAMES. They are copied into an ArrayList because
        // Arrays.asList returns a fixed-size list.
        mImgs = new ArrayList<>(Arrays.asList(mImgDir.list(IMAGE_NAMES)));

        /**
         * 选中的数量控制
         */
        mAdapter = new ChoosePhotosAdapter(activity, mImgs,
                R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> photos) {
                // The adapter reports its current selection list. Storing it here lets the done
                // button see exactly what the grid shows as chosen.
                selectedImagesList = photos;
                tv_count.setText(selectedImagesList.size() + "/" + totalCount);
            }
        };

        gv_photos.setAdapter(mAdapter);

        // The counter starts at 0 even when a preselected list was passed to the adapter.
        tv_count.setText("0/" + totalCount);
    }

    @Override
    public void onResume() {
        // Redraws the grid when the fragment returns to the foreground, so the cells match the
        // current adapter state.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindow() {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup takes 70% of the display height. For example, a 1920-pixel-tall display gives
        // (int)(1920 × 0.7) = 1344 pixels, while the width matches the parent.
        int defaultWidth = dm.heightPixels;
        int popupWindowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupWindowHeight = (int) (defaultWidth * 0.7);

        imageDirPopupWindow = new ListImageDirPopupWindow(popupWindowWidth,
                popupWindowHeight, mImageFloders, LayoutInflater.from(context)
                .inflate(R.layout.list_images_dir, null));

        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // 设置选择文件夹的回调
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(final ChoosePhotosFolderBean floder) {
        mImgDir = new File(floder.getDir());
        // Unlike updateView, this keeps the fixed-size list from Arrays.asList.
        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));

        mAdapter = new ChoosePhotosAdapter(activity, mImgs,
                R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> photos) {
                selectedImagesList = photos;
                tv_count.setText(selectedImagesList.size() + "/" + floder.getCount());
            }
        };

        gv_photos.setAdapter(mAdapter);
        tv_count.setText("0/" + floder.getCount());
        tv_dir.setText(floder.getName());
        // Dismissing fires the listener that restores the window brightness.
        imageDirPopupWindow.dismiss();
    }

    @Override
    public void imageHandleCompleted() {
        Log.d(TAG, "imageHandleCompleted");
        // Returns to view 1 and has the activity refresh its grid so the newly handled images
        // appear. The selection is then dropped so the next visit starts empty.
        activity.switchFragmentView(1);
        activity.notifyGridView();
        selectedImagesList.clear();
        selectedImagesList = null;
    }
}
