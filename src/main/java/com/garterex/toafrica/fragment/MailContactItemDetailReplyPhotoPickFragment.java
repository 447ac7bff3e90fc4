/*
 * Lets the user pick photos from device storage to attach to a mail reply, counting them against
 * the reply's photo limit. initData asks DemandPickPhotoPresenter to scan for images, and the scan
 * result comes back through getImagesRes, which fills the grid and builds the folder popup. The
 * grid adapter reports each change of selection through chosePhotosCallBack, which replaces the
 * shared selectedImagesList. Picking a folder in the popup rebuilds the grid through selected().
 * The done button checks the limit and passes the selection to the presenter, and
 * imageHandleCompleted then refreshes the host activity.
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
import com.garterex.toafrica.activity.MailContactItemDetailReplyActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.DemandPickPhotoPresenter;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailContactItemDetailReplyPhotoPickFragment extends BaseFragment<DemandPickPhotoPresenter> implements IDemandPickPhotoView,ListImageDirPopupWindow.OnImageDirSelected{

    /** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
    private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    private static final String TAG = BuyDemandPostPickPhotoFragment.class.getSimpleName();
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";
    private static final String IMAGE_SUFFIX = ".jpg";

    private List<ImageBean> postImagesListBean;

    private MailContactReplayPostBean postBean;

    private int selectableImages;

    private MailContactItemDetailReplyActivity activity;

    private ImageView iv_title_back;

    private TextView tv_title_name;

    private TextView tv_title_right;

    private RelativeLayout rl_title_right;

    private GridView gv_photos;
    private RelativeLayout rl_buttom;
    private TextView tv_dir;
    private TextView tv_count;

    private File mImgDir;
    private List<String> mImgs;
    private ChoosePhotosAdapter mAdapter;

    private int totalCount;

    private List<ChoosePhotosFolderBean> mImageFloders;

    private ListImageDirPopupWindow imageDirPopupWindow;

    /**
     * Replaced whole by each adapter callback; null means nothing is picked yet. It is set back to
     * null on back and after handling completes.
     */
    private ArrayList<String> selectedImagesList;

    private MailContactBoxListItemBean itemBean;

    /**
     * The value given here goes to the first adapter built in updateView, so it has to be set
     * before the scan result arrives to take part.
     */
    public void setSelectedImagesList(ArrayList<String> selectedImagesList) {
        this.selectedImagesList = selectedImagesList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to container; the root is kept in the inherited field v and returned.
        v = inflater.inflate(R.layout.buy_demand_post_pick_photo_fragment,container,false);

        iv_title_back = (ImageView) v.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) v.findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) v.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);

        tv_title_name.setText(R.string.demand_post_choose_photo);
        tv_title_right.setText(getResources().getString(R.string.demand_post_choose_done_hint));

        // Both title views send their clicks to this fragment's onClick.
        iv_title_back.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);

        gv_photos = (GridView) v.findViewById(R.id.gv_pn_cp_photos);
        rl_buttom = (RelativeLayout) v.findViewById(R.id.rl_pn_cp_buttom);
        tv_dir = (TextView) v.findViewById(R.id.tv_pn_cp_dir);
        tv_count = (TextView) v.findViewById(R.id.tv_pn_cp_count);
        return v;
    }

    @Override
    public void initData() {
        // The host must be MailContactItemDetailReplyActivity, or this cast throws; postBean
        // supplies the count of images already attached to the reply.
        activity = (MailContactItemDetailReplyActivity) getActivity();
        postBean = activity.getPostBean();
        presenter = new DemandPickPhotoPresenter(this,layoutInflater);
        // Without external storage no scan is requested, so mImageFloders stays null and the
        // bottom bar does nothing.
        if(!StorageUtil.externalMemoryAvailable()){
            UIUtils.makeToast("No External Storage");
            return;
        }
        presenter.getImages();
    }

    private void initEvent() {
        rl_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mImageFloders is null before the scan result arrives and after release(), and
                // the popup is only built once folders exist, so this check also keeps a missing
                // popup from being shown.
                if (mImageFloders == null){
                    return;
                }
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
                imageDirPopupWindow .showAsDropDown(rl_buttom,0,0);
                // dim the window while the folder list is shown
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                // The popup's dismiss listener sets this back to 1.0.
                attr.alpha = 0.3f;
                activity.getWindow().setAttributes(attr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                if (selectedImagesList != null){
                    selectedImagesList.clear();
                    selectedImagesList = null;
                }
                break;
            case R.id.tv_title_right:
                // A tap on done before any photo is picked ends here.
                if (selectedImagesList == null){
                    Log.d(TAG,"selectedImagesList is null");
                    UIUtils.makeToast("请选择上传图片");
                    return;
                }
                Log.d(TAG,"==>selectedImagesList : " + selectedImagesList + " : ====> size : " + selectedImagesList.size());
                // If MAX_PHOTOS_NUM is 6 and the reply already holds 4, picking 3 gives 7 and is
                // refused, while picking 2 gives 6 and passes.
                if((postBean.getImageCount() + selectedImagesList.size()) > MailContactReplayPostBean.MAX_PHOTOS_NUM){
                    UIUtils.makeToast("总上传图片超过限制，请选择最多6张上传图片");
                    return;
                }
                // The folder list is dropped only once the selection is accepted, so after a
                // refused tap the bottom bar still opens the folders.
                release();

                int width = UIUtils.dip2px(100);
                int height = UIUtils.dip2px(100);
                ImageLoader loader = ImageLoader.getInstance();

                //上传图片处理
                ((DemandPickPhotoPresenter)presenter).handleSelectedImage(selectedImagesList,postImagesListBean,postBean);

                break;
        }
    }

    private void release(){
        // After this the bottom bar returns early and onResume skips the grid refresh, because
        // both references are null.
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
        // Done first so the progress dialog closes on every path, including the empty-result
        // returns below.
        this.presenter.dismissProgressDialog();
        if (choosePhotosBean == null){
            UIUtils.makeToast("No photos found!");
            return;
        }
        // The presenter chooses which directory fills the first grid; totalCount is shown as the
        // counter's denominator.
        mImgDir = new File(choosePhotosBean.getmImgDirPath());
        totalCount = choosePhotosBean.getTotalCount();
        mImageFloders = choosePhotosBean.getmImageFloders();
        if (mImageFloders == null){
            UIUtils.makeToast("No photos found 2!");
            return;
        }
        // The popup is built only after the grid, and only when the folder list is present.
        updateView();
        initListDirPopupWindow();
    }

    private void updateView() {
        if (mImgDir == null){
            UIUtils.makeToast("No Photos!");
            return;
        }
        // This wraps the result in an ArrayList so the list can be changed. Only image names are
        // listed, as in selected().
        mImgs = new ArrayList<>(Arrays.asList(mImgDir.list(IMAGE_NAMES)));
        // With 2 photos picked and totalCount 57, the callback shows "2/57".
        mAdapter = new ChoosePhotosAdapter(activity,mImgs, R.layout.choose_photos_grid_item,
                mImgDir.getAbsolutePath(),selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + totalCount);
            }
        };
        gv_photos.setAdapter(mAdapter);
        // The counter starts at zero whenever the grid is rebuilt.
        tv_count.setText("0/" + totalCount);
    }

    @Override
    public void onResume() {
        // Redraws the grid on return to the fragment; mAdapter is null before the scan result
        // arrives and after release().
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initListDirPopupWindow(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // With a 1920-pixel screen the popup is 1344 pixels tall; the cast drops any fraction.
        int screenHeight = displayMetrics.heightPixels;
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(screenHeight * .7), mImageFloders,
                LayoutInflater.from(context).inflate(R.layout.list_images_dir,null));
        // Runs however the popup closes, including the dismiss call in selected(), so the dim from
        // the bottom bar is always undone.
        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                attr.alpha = 1.0f;
                activity.getWindow().setAttributes(attr);
            }
        });
        // A folder tapped in the popup comes back through selected().
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void imageHandleCompleted() {
        Log.d(TAG,"imageHandleCompleted");
        // The selection is dropped after the activity refreshes, so a later done tap with nothing
        // new picked is refused.
        activity.notifyGridView();
        selectedImagesList.clear();
        selectedImagesList = null;
    }

    @Override
    public void selected(final ChoosePhotosFolderBean floder) {
        // The grid is rebuilt for the chosen folder with no preselection, and the counter uses
        // that folder's own count rather than totalCount.
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
        mAdapter = new ChoosePhotosAdapter(activity,mImgs,R.layout.choose_photos_grid_item,
                mImgDir.getAbsolutePath(),null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
                tv_count.setText(selectedImagesList.size() + "/" + floder.getCount());
            }
        };
        gv_photos.setAdapter(mAdapter);
        tv_count.setText("0/" + floder.getCount());
        tv_dir.setText(floder.getName());
        // Closing here fires the dismiss listener, which restores the window's alpha.
        imageDirPopupWindow.dismiss();
    }
}
