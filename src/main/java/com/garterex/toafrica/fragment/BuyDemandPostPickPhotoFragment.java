/*
 * Lets the user pick photos for a buying-demand post from a grid of images grouped by folder.
 * initData asks the presenter for images, and the presenter answers in getImagesRes with a
 * starting directory, a total count and the folder list; updateView then fills the grid and
 * initListDirPopupWindow builds the folder picker. Tapping the bottom bar opens that picker, and
 * selected() swaps the grid to the chosen folder. Each adapter callback replaces
 * selectedImagesList and the "picked/total" label. Done hands the selection to
 * presenter.handleSelectedImage, which answers in imageHandleCompleted; both that path and Back
 * switch the host to view 1 and drop the selection.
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
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.DemandPickPhotoPresenter;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyDemandPostPickPhotoFragment extends BaseFragment<DemandPickPhotoPresenter> implements IDemandPickPhotoView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {

    /** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
    private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    private static final String TAG = "BuyDemandPostPickPhotoFragment";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_right;
    private RelativeLayout rl_title_right;
    private GridView gv_photos;

    /**
     * Set in initData. It supplies the demand post bean and the window whose alpha is dimmed and
     * restored around the folder popup.
     */
    private BuyDemandPostActivity activity;
    private int selectableImages;//可选择图片数目
    /**
     * Picked image paths. Null means nothing is picked, which Done refuses. The list is replaced
     * on every adapter callback, and whatever is set through setSelectedImagesList is handed to
     * the adapter in updateView.
     */
    private ArrayList<String> selectedImagesList;
    /**
     * Null until getImagesRes stores the presenter's folders; release() sets it back to null, and
     * while it is null the bottom bar's click does nothing.
     */
    private List<ChoosePhotosFolderBean> mImageFloders;
    private File mImgDir;
    private List<String> mImgs;
    private RelativeLayout rl_buttom;
    private TextView tv_dir;
    private TextView tv_count;
    /**
     * Denominator of the count label for the first grid; a folder chosen later uses that folder's
     * own count instead.
     */
    private int totalCount;
    private ChoosePhotosAdapter mAdapter;
    private ListImageDirPopupWindow imageDirPopupWindow;
    private int selectMaxImages;
    private List<ImageBean> postImagesListBean;
    private BuyDemandPostBean demandPostBean;

    /**
     * Must be called before getImagesRes reaches updateView, because only that first adapter
     * receives this list.
     */
    public void setSelectedImagesList(ArrayList<String>selectedImagesList) {
        this.selectedImagesList = selectedImagesList;
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Only the view is built here; data loading waits for onActivityCreated because initData
        // needs the host activity.
        v = initView(inflater, container);
        return v;
    }

    @Override
    public  void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
     protected View initView(LayoutInflater inflater, ViewGroup container) {
         v = inflater.inflate(R.layout.buy_demand_post_pick_photo_fragment,container,false);
        iv_title_back = (ImageView) v.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) v.findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) v.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_title_name.setText(R.string.demand_post_choose_photo);
        tv_title_right.setText(getResources().getString(R.string.demand_post_choose_done_hint));
        iv_title_back.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);
         gv_photos = (GridView)v.findViewById(R.id.gv_pn_cp_photos);
         rl_buttom = (RelativeLayout)v.findViewById(R.id.rl_pn_cp_buttom);
         tv_dir = (TextView)v.findViewById(R.id.tv_pn_cp_dir);
         tv_count = (TextView)v.findViewById(R.id.tv_pn_cp_count);
        return v;
    }

    @Override
    public void initData(){
        // The host must be a BuyDemandPostActivity, or this cast throws ClassCastException.
        activity = (BuyDemandPostActivity)getActivity();
        demandPostBean=activity.getDemandPostBean();
        presenter = new DemandPickPhotoPresenter(this,layoutInflater);
        // Without external storage no images are requested, so getImagesRes never runs, the grid
        // stays empty and the folder bar stays inert.
        if (!StorageUtil.externalMemoryAvailable()){
            UIUtils.makeToast("No External Storage");
            return;
        }
        presenter.getImages();
    }

    private void initEvent() {
        // The popup is only created in getImagesRes after mImageFloders is set, so the null check
        // also keeps this from touching a popup that does not exist yet.
        rl_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageFloders == null){
                    return;
                }
                //设置动画
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
                imageDirPopupWindow.showAsDropDown(rl_buttom,0,0);

                //设置背景颜色变暗
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Dims the whole window to 30% opacity while the picker is open; the popup's
                // dismiss listener puts it back to 1.0.
                lp.alpha = 0.3f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_title_back:
                // Going back discards the selection, so the next visit starts with nothing picked.
                activity.switchFragmentView(1);
                if (selectedImagesList != null){
                    selectedImagesList.clear();
                    selectedImagesList = null;
                }

                break;

            case R.id.tv_title_right:

                if (selectedImagesList == null){
                    Log.d(TAG,"selectedImagesList is null");
                    UIUtils.makeToast("请选择上传图片");
                    return ;
                }
                // release runs only once a selection exists, so after a "no selection" toast
                // the folder button keeps working.
                release();

                Log.d(TAG,"==>selectedImagesList : "+selectedImagesList +" : ====> size : "+ selectedImagesList.size());

                int targetWidth = UIUtils.dip2px(100f);
                int targetHeight = UIUtils.dip2px(100f);
                ImageLoader.getInstance();

                // The presenter processes the paths together with postImagesListBean and
                // demandPostBean, then reports back through imageHandleCompleted.
                presenter.handleSelectedImage(selectedImagesList,postImagesListBean,demandPostBean);

                break;

            default:
                break;
        }
    }

    @Override
    public void imageHandleCompleted(){
        Log.d(TAG,"imageHandleCompleted");
        activity.switchFragmentView(1);
        selectedImagesList.clear();
        selectedImagesList = null;
    }

    /**
     * Drops the folder list and the adapter reference; the grid keeps the adapter it already has.
     */
    private void release(){

        if (mImageFloders != null){
            mImageFloders.clear();
            mImageFloders = null;
        }

        if (mAdapter != null){
            mAdapter = null;
        }
    }

    @Override
    public void getImagesRes(ChoosePhotosBean choosePhotosBean) {
        // The progress dialog is closed first so it goes away on every path, including an empty
        // result.
        presenter.dismissProgressDialog();
        if (choosePhotosBean == null){
            UIUtils.makeToast("No photos found!");
            return ;
        }
        mImgDir = new File(choosePhotosBean.getmImgDirPath());
        totalCount = choosePhotosBean.getTotalCount();
        mImageFloders  = choosePhotosBean.getmImageFloders();
        // With no folder list, neither the grid nor the picker is built, so the bottom bar keeps
        // doing nothing.
        if (mImageFloders == null){
            UIUtils.makeToast("No photos found 2!");
            return;
        }
        updateView();
        initListDirPopupWindow();
    }

    private void updateView() {
        if (mImgDir == null){
            UIUtils.makeToast("No Photos!");
            return;
        }
        // Filtered the same way as in selected(); an unreadable directory gives an empty list.
        String[] names = mImgDir.list(IMAGE_NAMES);
        mImgs = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        // The callback stores the adapter's list and updates the label, e.g. 3 picked with
        // totalCount 42 shows "3/42".
        mAdapter=new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(),selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + totalCount);
            }

        };
        gv_photos.setAdapter(mAdapter);
        // Shows "0/total" until the adapter's first callback.
        tv_count.setText("0/" + totalCount);
    }

    @Override
    public void onResume() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    private void initListDirPopupWindow(){

        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // The picker spans the full width and 70% of the screen height, e.g. 1920 px gives
        // (int)(1920 × 0.7) = 1344 px.
        int height = outMetrics.heightPixels;
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,  (int) (height * 0.7) , mImageFloders, LayoutInflater.from(context).inflate(R.layout.list_images_dir, null));

        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变亮
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        //设置选择目录的回调
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(final ChoosePhotosFolderBean floder) {
        mImgDir = new File(floder.getDir());

        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));

        mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(),null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
               selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + floder.getCount());
            }

        };
        gv_photos.setAdapter(mAdapter);
        tv_count.setText("0" + "/" + floder.getCount());

        tv_dir.setText(floder.getName());
        imageDirPopupWindow.dismiss();
    }

}
