/*
 * Grid page of the album picker: it asks AlbumMainPresenter for every image, shows them in a
 * GridView and records picks in the host's selection list through controllListener. When all
 * images arrive, it stores the full picture list and the directory paths on the host. When shown
 * again, it can switch to one directory named in the bundle from updateAfterShow. Tapping an image
 * opens the preview page with the position and the current directory, and the title and bottom
 * buttons navigate, preview, cancel or finish through the listener.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AlbumPictureAdapter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumMainPresenter;
import com.garterex.toafrica.view.IAlbumMainView;

import java.util.List;

public class AlbumMainFragment extends AlbumBaseFragment<AlbumMainPresenter> implements IAlbumMainView {

    /*
     * page's operation data key
     * */
    public static final String DATA_OPERATION = "data_operation";
    /*
     * page's operation data key
     * */
    public static final String DATA_SELECTED_DIR = "data_selected_dir";
    //main page's operation
    public final static int OPERATION_DEFAULT = 10;
    /**
     * Bundle.getInt returns 0 for a missing DATA_OPERATION key, so an empty bundle reads as
     * OPERATION_DISPLAY_ALL, which onHiddenChanged handles with only a refresh.
     */
    public final static int OPERATION_DISPLAY_ALL = 0;
    public final static int OPERATION_DISPLAY_SELECTED_DIR = 1;
    private static final String TAG = "AlbumMainFragment";
    /**
     * Directory shown in the grid; preview positions index into its picture list.
     */
    private AlbumDirBean mCurrentAlbumDirBean;
    /**
     * Last bundle from updateAfterShow, read each time the page becomes visible.
     */
    private Bundle mBundle;

    private AlbumPictureAdapter mAdapter;
    private GridView mGvMainAlbum;
    private TextView mTvAlbums, mTvTitle, mTvCancel, mTvPreview, mTvSetting, mTvOK;


    public AlbumMainFragment() {
    }

    public AlbumMainFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // With a null parent, the root's layout_ attributes are not applied. v must be set before
        // initTitleAndBottom, which looks its views up in it.
        v = inflater.inflate(R.layout.album_main_fragment, null, false);
        initTitleAndBottom();
        mGvMainAlbum = (GridView) v.findViewById(R.id.gv_main_photos);
        return v;
    }

    private void initTitleAndBottom() {
        mTvAlbums = (TextView) v.findViewById(R.id.tv_title_left);
        mTvAlbums.setOnClickListener(this);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title_name);
        mTvTitle.setOnClickListener(this);
        mTvCancel = (TextView) v.findViewById(R.id.tv_title_right);
        mTvCancel.setOnClickListener(this);
        mTvPreview = (TextView) v.findViewById(R.id.tv_bottom_left);
        mTvPreview.setOnClickListener(this);
        mTvSetting = (TextView) v.findViewById(R.id.tv_bottom_setting);
        mTvSetting.setVisibility(View.GONE);
        mTvSetting.setOnClickListener(this);
        mTvOK = (TextView) v.findViewById(R.id.tv_bottom_right);
        mTvOK.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created after super.initData and before getAllImages. The grid gets its
        // adapter only in updateAllImages.
        presenter = new AlbumMainPresenter(this, layoutInflater);
        presenter.getAllImages();
    }

    @Override
    public void updateAfterShow(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Only OPERATION_DISPLAY_SELECTED_DIR changes the content; any other value just
            // refreshes the current adapter below.
            switch (mBundle.getInt(DATA_OPERATION)) {
                case OPERATION_DISPLAY_SELECTED_DIR:
                    mCurrentAlbumDirBean = mBundle.getParcelable(DATA_SELECTED_DIR);
                    // A directory without a loaded picture list is handed to the presenter; one
                    // that already has its list is shown at once.
                    if (mCurrentAlbumDirBean == null || mCurrentAlbumDirBean.getAllPicBeans() == null) {
                        presenter.getDirImages(mCurrentAlbumDirBean);
                    } else {
                        updateDirImages(mCurrentAlbumDirBean);
                    }
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void updateDirImages(AlbumDirBean dirImages) {
        mTvTitle.setText(dirImages.getAlbumDirName());
        // The first call builds the adapter; later calls swap its list and redraw, keeping the
        // same adapter instance.
        if (mAdapter == null) {
            mAdapter = newAlbumPictureAdapter(dirImages);
        } else {
            mAdapter.listData = dirImages.getAllPicBeans();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateAllImages(AlbumDirBean allPicAlbum) {
        // Stores the full picture list and the directory paths on the host, where other pages can
        // read them.
        controllListener.updateAllPic(allPicAlbum.getAllPicBeans());
        controllListener.updateAllDirPaths(allPicAlbum.getAllAlbumDirPaths());

        mCurrentAlbumDirBean = allPicAlbum;
        mTvTitle.setText("All");
        // An existing adapter is kept, so a later call reattaches it without replacing its list.
        if (mAdapter == null) {
            mAdapter = newAlbumPictureAdapter(allPicAlbum);
        }
        mGvMainAlbum.setAdapter(mAdapter);
    }

    private AlbumPictureAdapter newAlbumPictureAdapter(AlbumDirBean allPicAlbum) {
        return new AlbumPictureAdapter(layoutInflater, allPicAlbum.getAllPicBeans()) {

            @Override
            public void onSelectedOption(int position, boolean isSelected, ViewHolder viewHolder) {
                //Judge the select pic's count if exceed max select number
                if (isSelected) {
                    // When the limit is reached, the tick and the bean's flag are reverted and
                    // only a log line is written. updateSelected then repeats the check and leaves
                    // the list unchanged.
                    if (controllListener.checkMaxSelectedExceeded()) {
                        setImageUnselected(viewHolder);
                        ((AlbumFileBean) getItem(position)).setSelected(false);
                        Log.d(TAG, "Please select less than " + controllListener.getMaxOfSelectedLimit() + " photos.");
                    } else {
                        setImageSelcted(viewHolder);
                    }
                }
                updateSelected(position, isSelected);

            }

            @Override
            public void onImageClickedOption(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt(AlbumPreviewFragment.DATA_POSITION, position);
                bundle.putParcelable(AlbumPreviewFragment.DATA_FILE_DIR, mCurrentAlbumDirBean);
                // The host handles page index 3. AlbumPreviewFragment.updateAfterShow reads these
                // two keys, and the position indexes the current directory's picture list.
                controllListener.switchToFragment(3, bundle);
            }

        };
    }

    private void updateSelected(int position, boolean isSelected) {
        // The host's list is modified directly. Removal matches by equals, and a pick is added
        // only while checkMaxSelectedExceeded returns false.
        List<AlbumFileBean> selected = controllListener.getAlbumFileSelected();
        AlbumFileBean selectedAlbumFileBean = (AlbumFileBean) mAdapter.getItem(position);
        if (isSelected) {
            if (!controllListener.checkMaxSelectedExceeded()) {
                selected.add(selectedAlbumFileBean);
            }
        } else {
            selected.remove(selectedAlbumFileBean);
        }
        Log.d(TAG, "selected pic : " + selected.toString());
    }

    /**
     * The click listener of AlbumMainFragment
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_left:
                // Operation 2 is passed to the host to switch pages.
                controllListener.switchToFragment(2);
                break;
            case R.id.tv_title_right:
                // Cancel empties the selection first, so finishWithData sees an empty list.
                controllListener.getAlbumFileSelected().clear();
                controllListener.finishWithData();
                break;
            case R.id.tv_bottom_left:
                controllListener.previewSelected();
                break;
            case R.id.tv_bottom_right:
                // Confirm finishes with the selection left as it is.
                controllListener.getAlbumFileSelected();
                controllListener.finishWithData();
                break;
        }
    }
}
