/*
 * Hosts the photo picker's three fragments (album list, sub album and preview) and holds the data
 * they share. The fragments reach back through AlbumFragmentControllListener: they ask to switch
 * fragments with an optional Bundle, store and read the scanned files, directories and directory
 * beans, and update the selected list. The activity records which fragment is visible so that Back
 * can return to the main one. finishWithData returns the selection to the caller as RESULT_OK. The
 * selection cap comes from the launching intent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AlbumBaseFragment;
import com.garterex.toafrica.fragment.AlbumMainFragment;
import com.garterex.toafrica.fragment.AlbumPreviewFragment;
import com.garterex.toafrica.fragment.AlbumSubFragment;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPresenter;
import com.garterex.toafrica.view.IAlbumView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlbumPickActiity extends BaseFragmentActivity<AlbumPresenter> implements IAlbumView,
        AlbumBaseFragment.AlbumFragmentControllListener {
    public static final int REQUEST_CODE_PICK_PHOTOS = 9001;

    /**
     * These int tags double as map keys after being turned into strings, so the fragments are
     * stored under "1", "2" and "3".
     */
    public static final int FRAGMENT_TAG_ALBUM_MAIN = 1;
    public static final int FRAGMENT_TAG_ALBUM_SUB = 2;
    public static final int FRAGMENT_TAG_ALBUM_PREVIEW = 3;

    /**
     * finishWithData puts the selection under this key as a parcelable ArrayList.
     */
    public static final String RESULT_DATA_SELECTED_PHOTOS = "result_selected_photos";//数组ArrayList<AlbumFileBean>

    public static final String REQUEST_DATA_MAX_SELECTED_PHOTOS = "request_max_selected_photos";

    /**
     * Used by initInfo when the intent carries no REQUEST_DATA_MAX_SELECTED_PHOTOS extra.
     */
    public static final int DEFAULT_MAX_PHOTO = 6;

    private AlbumMainFragment mMainFragment;
    private AlbumSubFragment mSubFragment;
    private AlbumPreviewFragment mPreviewFragment;

    /**
     * Starts on the main tag because initData shows the main fragment without going through
     * updateCurrentFragmentTag.
     */
    private int mCurrentFragmentTag = FRAGMENT_TAG_ALBUM_MAIN;
    private Set<String> allAlbumDirs;
    private List<AlbumFileBean> allAlbumFileBeans;
    private List<AlbumDirBean> allAlbumDirBeans;
    /**
     * Starts as an empty list rather than null, so checkMaxSelectedExceeded and previewSelected
     * can read its size before any fragment replaces it through setAlbumFileSelected.
     */
    private ArrayList<AlbumFileBean> albumFileSelected = new ArrayList<AlbumFileBean>();
    private int mMaxSelectedLimit;//最大选择数量限制


    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void updateImages(String images) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    protected void initInfo() {
        mMaxSelectedLimit = getIntent().getIntExtra(REQUEST_DATA_MAX_SELECTED_PHOTOS, DEFAULT_MAX_PHOTO);
    }

    @Override
    protected void initFragmentView() {
        // Each fragment gets this activity as its controller, which is how the switch and data
        // methods below are reached.
        mMainFragment = new AlbumMainFragment(this);
        mSubFragment = new AlbumSubFragment(this);
        mPreviewFragment = new AlbumPreviewFragment(this);

        // The keys must match the strings built from the tags, because switchFragmentView looks
        // fragments up by the same targetFragmentPosition + "" form.
        mapFragments.put(FRAGMENT_TAG_ALBUM_MAIN + "", mMainFragment);
        mapFragments.put(FRAGMENT_TAG_ALBUM_SUB + "", mSubFragment);
        mapFragments.put(FRAGMENT_TAG_ALBUM_PREVIEW + "", mPreviewFragment);

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set before the fragments are created and registered, and initData later
        // shows the first one.
        setContentView(R.layout.album_activity);
        initActivityView();
        initFragmentView();
    }

    private void initActivityView() {

    }

    @Override
    protected void initData() {
        presenter = new AlbumPresenter(this, layoutInflater);
        // Only the view is switched here; currentFragmentPosition and oldFragmentPosition are not
        // touched until the first switchToFragment call.
        switchFragmentView(FRAGMENT_TAG_ALBUM_MAIN + "");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each collection handed in through the update methods is the caller's own object, so
        // clear() empties it for every other holder too, not just this activity.
        if (allAlbumDirs != null) {
            allAlbumDirs.clear();
        }
        if (allAlbumFileBeans != null) {
            allAlbumFileBeans.clear();
        }

        if (allAlbumDirBeans != null) {
            allAlbumDirBeans.clear();
        }
        if (albumFileSelected != null) {
            albumFileSelected.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the main fragment. From the sub or preview fragment
        // it goes back to the main one, with operation 10.
        switch (mCurrentFragmentTag) {
            case FRAGMENT_TAG_ALBUM_MAIN:
                super.onBackPressed();
                break;
            case FRAGMENT_TAG_ALBUM_SUB:
                backToMainFragment();
                break;
            case FRAGMENT_TAG_ALBUM_PREVIEW:
                backToMainFragment();
                break;
        }
    }

    @Override
    public void switchToFragment(int targetFragmentPosition) {
        // The previous position is saved before it is overwritten, then the tag used by
        // onBackPressed is updated, and only then is the view switched.
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = targetFragmentPosition;
        updateCurrentFragmentTag(targetFragmentPosition);
        switchFragmentView(targetFragmentPosition + "");
    }

    @Override
    public void switchToFragment(int targetFragmentPosition, Bundle bundle) {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = targetFragmentPosition;
        updateCurrentFragmentTag(targetFragmentPosition);
        switchFragmentView(targetFragmentPosition + "", bundle);
    }

    /**
     * 主界面添加照片作处理
     *
     * @param albumDirBean
     */
    @Override
    public void selectAlbumAndBackToMain(AlbumDirBean albumDirBean) {
        Bundle bundle = new Bundle();
        // Operation 1 together with data_selected_dir tells the main fragment which directory was
        // chosen. backToMainFragment uses operation 10 and sends no directory.
        bundle.putInt("data_operation", 1);
        bundle.putParcelable("data_selected_dir", albumDirBean);
        switchToFragment(FRAGMENT_TAG_ALBUM_MAIN, bundle);
    }

    @Override
    public void previewSelected() {
        // Wraps the current selection in a temporary directory bean so the preview fragment can
        // page through it like an album. For example, 3 selected photos give picTotalNum 3 and
        // preview opens on position 0. With nothing selected, a toast is shown and the view stays
        // where it is.
        if (albumFileSelected != null && albumFileSelected.size() > 0) {
            AlbumDirBean albumDirBean = new AlbumDirBean();
            albumDirBean.setAllPicBeans(albumFileSelected);
            albumDirBean.setAlbumDirName("Selected Photos");
            albumDirBean.setPicTotalNum(albumFileSelected.size());

            Bundle bundle = new Bundle();
            bundle.putInt("data_position", 0);
            bundle.putParcelable("data_file_dir", albumDirBean);
            switchToFragment(FRAGMENT_TAG_ALBUM_PREVIEW, bundle);
        } else {
            displayToast("No photos selected.");
        }
    }

    @Override
    public void backToMainFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("data_operation", 10);
        switchToFragment(FRAGMENT_TAG_ALBUM_MAIN, bundle);
    }

    @Override
    public void finishWithData() {
        Intent intent = new Intent();
        // The caller receives the list object itself under RESULT_DATA_SELECTED_PHOTOS, then
        // setResult must come before finish so the result is delivered.
        intent.putParcelableArrayListExtra(RESULT_DATA_SELECTED_PHOTOS, albumFileSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int updateCurrentFragmentTag(int current) {
        // The int is returned unchanged so a caller can store or chain it.
        mCurrentFragmentTag = current;
        return current;
    }

    @Override
    public void updateAllPic(List<AlbumFileBean> allFilePaths) {
        this.allAlbumFileBeans = allFilePaths;
    }

    @Override
    public void updateAllDirPaths(Set<String> allDirFiles) {
        this.allAlbumDirs = allDirFiles;
    }

    @Override
    public List<AlbumFileBean> getAllPic() {
        return allAlbumFileBeans;
    }

    @Override
    public Set<String> getAllDirPaths() {
        return allAlbumDirs;
    }

    @Override
    public void updateAllAlbumDirBeans(List<AlbumDirBean> allDirFiles) {
        this.allAlbumDirBeans = allDirFiles;
    }

    @Override
    public List<AlbumDirBean> getAllAlbumDirBeans() {
        return allAlbumDirBeans;
    }


    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public List<AlbumFileBean> getAlbumFileSelected() {
        return albumFileSelected;
    }

    @Override
    public void setAlbumFileSelected(ArrayList<AlbumFileBean> allSelectedFileBeans) {
        this.albumFileSelected = allSelectedFileBeans;
    }

    @Override
    public int getMaxOfSelectedLimit() {
        return mMaxSelectedLimit;
    }

    @Override
    public boolean checkMaxSelectedExceeded() {
        // Returns true once the selection reaches the limit, not only when it goes past it. With a
        // limit of 6 and 6 selected it gives true, so a seventh photo counts as over the limit.
        return mMaxSelectedLimit <= albumFileSelected.size();
    }

    /**
     * Returns the same value as getMaxOfSelectedLimit.
     */
    @Override
    public int getmMaxSelectedLimit() {
        return mMaxSelectedLimit;
    }
}
