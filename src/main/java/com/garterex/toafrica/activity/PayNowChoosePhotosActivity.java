/*
 * Lets the user browse image files folder by folder and pick some of them to hand back to the
 * screen that opened it. initInfo reads the selection limit and any earlier picks from the
 * launching intent, and initData checks for external storage and asks the presenter for images.
 * getImagesRes takes the result, fills the grid for one folder and builds the folder popup, and
 * picking a folder in that popup rebuilds the grid. Each grid adapter shares selectedImagesList
 * and replaces it through chosePhotosCallBack. The Done button checks the count, and
 * toBootModeActivityResult returns the list.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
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
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.presenter.PayNowChoosePhotosPresenter;
import com.garterex.toafrica.view.IChoosePhotosView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayNowChoosePhotosActivity extends BaseActivity<PayNowChoosePhotosPresenter> implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected, IChoosePhotosView {

    /** Only .jpg, .png and .jpeg names, matched case-sensitively, so ".JPG" is left out. */
    private static final FilenameFilter IMAGE_NAMES = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
        }
    };

    private GridView gv_pn_cp_photos;
    private RelativeLayout rl_pn_cp_buttom;
    private TextView tv_pn_cp_dir;
    private TextView tv_pn_cp_count;

    /**
     * Screen height in pixels, read in initView and used only to size the folder popup.
     */
    private int mScreenHeight;

    /**
     * Folder whose image names fill the grid; replaced each time another folder is picked in the
     * popup.
     */
    private File mImgDir;
    private List<String> mImgs;

    private ChoosePhotosAdapter mAdapter;

    private ListImageDirPopupWindow imageDirPopupWindow;

    /**
     * Folders reported by the presenter and passed to the popup; if it is null, loading stops
     * before the grid and popup are built.
     */
    private List<ChoosePhotosFolderBean> mImageFloders;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private RelativeLayout rl_title_right;
    private TextView tv_title_right;

    /**
     * Picked image paths, handed to each adapter and replaced by whatever list the adapter reports
     * back, then returned under "resultKey".
     */
    ArrayList<String> selectedImagesList;
    int totalCount;
    /**
     * Upper bound checked on Done; it is 0 when the MAX_SELECTABLE_IMAGES extra is missing, so any
     * non-empty selection is then refused.
     */
    int selectableImages;

    @Override
    protected void initInfo() {
        Intent infoIntent = getIntent();
        bootModeActivity = infoIntent.getStringExtra("BootModeActivityKey");
        int maxSelectableImages = infoIntent.getIntExtra("MAX_SELECTABLE_IMAGES", 0);
        selectableImages = maxSelectableImages;
        // On the first call the field is null, so the picks come from the SELECTED_IMAGES extra;
        // if it already holds items, it is emptied instead and the extra is not read again.
        if (null != selectedImagesList && selectedImagesList.size() > 0) {
            selectedImagesList.clear();
        } else {
            selectedImagesList = infoIntent.getStringArrayListExtra("SELECTED_IMAGES");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.choose_photes);
        initTitleView();
        gv_pn_cp_photos = findViewById(R.id.gv_pn_cp_photos);
        rl_pn_cp_buttom = findViewById(R.id.rl_pn_cp_buttom);
        tv_pn_cp_dir = findViewById(R.id.tv_pn_cp_dir);
        tv_pn_cp_count = findViewById(R.id.tv_pn_cp_count);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        initEvent();
    }

    private void initEvent() {
        rl_pn_cp_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after getImagesRes has run, so taps before images load, or
                // when storage is missing, do nothing.
                if (imageDirPopupWindow == null) {
                    return;
                }
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_pay_now);
                imageDirPopupWindow.showAsDropDown(rl_pn_cp_buttom, 0, 0);
                // Dims the activity behind the popup to 30% opacity; the dismiss listener set in
                // initListDirPopupWindw restores it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void initTitleView() {
        iv_title_back = findViewById(R.id.iv_title_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_right = findViewById(R.id.tv_title_right);
        rl_title_right = findViewById(R.id.rl_title_right);
        tv_title_name.setText("Choose photos");
        tv_title_right.setText(getResources().getString(R.string.shopcart_title_right_done));
        iv_title_back.setOnClickListener(this);
        rl_title_right.setVisibility(View.VISIBLE);
        rl_title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new PayNowChoosePhotosPresenter(this, layoutInflater);
        // Without mounted external storage the presenter is never asked, so the grid stays empty
        // and the folder bar stays inert.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            displayToast("暂无外部存储!");
            return;
        }
        presenter.getImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_right:
                if (selectedImagesList == null || selectedImagesList.size() == 0) {
                    displayToast("Please select a picture!");
                    return;
                } else if (selectedImagesList.size() > selectableImages) {
                    displayToast("Please select less or equal "+selectableImages+" images!");
                    return;

                }
                onBackPressed();
                break;
            case R.id.iv_title_back:
                // Leaves through finish() directly, so toBootModeActivityResult is not called
                // here.
                activityStack.remove(this);
                finish();
                break;
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent infoIntent = getIntent();
        // Reuses the launching intent, so the caller gets its original extras back along with the
        // picked paths.
        infoIntent.putStringArrayListExtra("resultKey", selectedImagesList);
        setResult(9990, infoIntent);
    }

    @Override
    public void getImagesRes(ChoosePhotosBean data) {
        // The directory and total are stored before the folder check, so they stay set even when
        // loading stops at the null check.
        mImgDir = new File(data.getmImgDirPath());
        totalCount = data.getTotalCount();

        mImageFloders = data.getmImageFloders();
        if (mImageFloders == null) {
            displayToast("没有数据!");
            return;
        }
        // The grid is filled before the popup is built; bottom-bar taps start working only once
        // the popup exists.
        dataTOView();
        initListDirPopupWindw();
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    private void dataTOView() {
        if (mImgDir == null) {
            displayToast(R.string.choose_photos_no);
            return;
        }

        // Lists only image names, as folder selection does; if list() returns null,
        // Arrays.asList throws.
        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
        mAdapter = new ChoosePhotosAdapter(getApplicationContext(), mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
            }
        };

        gv_pn_cp_photos.setAdapter(mAdapter);
        tv_pn_cp_count.setText(totalCount + "张");
    }

    private void initListDirPopupWindw() {
        // The popup spans the full width and 70% of the screen height, e.g. 1920 px gives (int)
        // 1344.0 = 1344 px.
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders, LayoutInflater.from(this).inflate(R.layout.list_dir, null));

        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(ChoosePhotosFolderBean floder) {
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(IMAGE_NAMES));
        // This adapter shares the selected list and reports changes, so picks made after
        // switching folders reach selectedImagesList.
        mAdapter = new ChoosePhotosAdapter(getApplicationContext(), mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectedImages) {
                selectedImagesList = selectedImages;
            }
        };
        gv_pn_cp_photos.setAdapter(mAdapter);
        // The count label shows the folder's own count, while dataTOView shows the total across
        // all folders.
        tv_pn_cp_count.setText(floder.getCount() + "张");
        tv_pn_cp_dir.setText(floder.getName());
        // Dismissing runs the listener from initListDirPopupWindw, which resets the window alpha
        // to 1.0.
        imageDirPopupWindow.dismiss();
    }
}
