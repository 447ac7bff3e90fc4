/*
 * Shows the photos of an album directory, passed in the intent, as swipeable pages that start at a
 * given position. initInfo reads the start position and directory and takes the page total from
 * its list. initView inflates the layout and writes the first "n / total" label. initData attaches
 * a PagerAdapter that builds one zoomable PhotoView page per file. onPageSelected then keeps the
 * label in step as the user swipes.
 */
package com.garterex.toafrica.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPreviewPresenter;
import com.garterex.toafrica.view.IAlbumPreviewView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseFragmentActivity<AlbumPreviewPresenter> implements IAlbumPreviewView,
        ViewPager.OnPageChangeListener {

    public static final String DATA_POSITION = "data_position";

    public static final String DATA_FILE_LIST = "data_file_list";

    public static final String DATA_FILE_DIR = "data_file_dir";

    public static final int REQUEST_CODE_OPERATION = 1001;

    public static final int RESULT_CODE_SELECTED = 2001;//直接返回选择的记录

    public static final int RESULT_CODE_SELECTED_AND_ENSURE = 2002;//通知上层直接完成操作


    private TextView mTvPage;
    private ImageView mIvBack;
    private ImageView mIvSelect;
    private ViewPager mVpPreview;
    private AlbumPreviewPageAdapter mAdapter;
    private int startPosition;
    private int totalSize;

    private AlbumDirBean albumDirBean;
    private ArrayList<AlbumFileBean> albumFileBeans;

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {

    }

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
        // Defaults to the first page when DATA_POSITION is absent.
        startPosition = getIntent().getIntExtra(DATA_POSITION, 0);
        // DATA_FILE_DIR is required: getParcelableExtra returns null without it, and the next line
        // would then throw a NullPointerException.
        albumDirBean = getIntent().getParcelableExtra(DATA_FILE_DIR);
        totalSize = albumDirBean.getAllPicBeans().size();
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        initFragmentView();
        // The layout is inflated without a parent into the inherited v field, so the views are
        // looked up on v rather than on the activity.
        v = layoutInflater.inflate(R.layout.album_preview_fragment, null, false);
        setContentView(v);
        mTvPage = v.findViewById(R.id.tv_title_page);
        // Positions are 0-based but the label is 1-based. A start of 0 in a directory of 5 shows
        // "1 / 5".
        mTvPage.setText((startPosition + 1) + " / " + totalSize);
        mIvBack = v.findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(this);
        mIvSelect = v.findViewById(R.id.iv_title_select);
        mIvSelect.setOnClickListener(this);
        mVpPreview = v.findViewById(R.id.vp_preview);

    }

    @Override
    protected void initData() {
        presenter = new AlbumPreviewPresenter(this, layoutInflater);
        mAdapter = new AlbumPreviewPageAdapter(albumDirBean, layoutInflater);
        mVpPreview.setAdapter(mAdapter);
        // setCurrentItem comes after setAdapter so the page exists. The listener is attached last,
        // so the first label comes from initView rather than from onPageSelected.
        mVpPreview.setCurrentItem(startPosition);
        mVpPreview.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same 1-based formula as initView. Swiping to index 2 of 5 shows "3 / 5".
        mTvPage.setText((position + 1) + " / " + totalSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Both title icons only show a toast and do not close the screen or change any
            // selection.
            case R.id.iv_title_back:
                displayToast("back");
                break;
            case R.id.iv_title_select:
                displayToast("select");
                break;
        }
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    /**
     * One page per file in the directory bean's picture list, built on demand and removed by the
     * ViewPager.
     */
    private class AlbumPreviewPageAdapter extends PagerAdapter {
        private List<AlbumFileBean> albumFileBeans;
        private LayoutInflater inflater;
        private int startPosition;
        private AlbumDirBean albumDirBean;

        public AlbumPreviewPageAdapter(AlbumDirBean albumDirBean, LayoutInflater layoutInflater) {
            this.albumDirBean = albumDirBean;
            albumFileBeans = albumDirBean.getAllPicBeans();
            inflater = layoutInflater;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager then shows no pages instead of
            // failing.
            return albumFileBeans != null && albumFileBeans.size() > 0 ? albumFileBeans.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot set to false and then added by hand. The returned view is
            // the page key that isViewFromObject compares and destroyItem removes.
            View view = inflater.inflate(R.layout.album_preview_item, container, false);
            PhotoView ivPreview = view.findViewById(R.id.iv_album_preview);
            AlbumFileBean albumFileBean = albumFileBeans.get(position);
            // The image is loaded through the shared ImageLoader instance from the file's path.
            ImageLoader.getInstance().loadImage(albumFileBean.getAlbumFilePath(), ivPreview);
            ivPreview.enable();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
