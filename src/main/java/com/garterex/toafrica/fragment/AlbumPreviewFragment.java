/*
 * Pager page of the album picker that shows one directory's pictures and lets each one be ticked
 * or unticked. The host passes the directory and start position in a bundle through
 * updateAfterShow. initView and initData build the pager from that state, and onHiddenChanged
 * rebuilds it each time the page is shown again. Paging updates the counter and the current bean,
 * and the select button flips that bean's flag and adds it to, or removes it from, the host's
 * selection list.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPreviewPresenter;
import com.garterex.toafrica.view.IAlbumPreviewView;

import java.util.List;

public class AlbumPreviewFragment extends AlbumBaseFragment<AlbumPreviewPresenter> implements IAlbumPreviewView, ViewPager.OnPageChangeListener {

    /*
     * bundle's data key: position
     * */
    public static final String DATA_POSITION = "data_position";

    /*
     * bundle's data key : albumdirbean
     * */
    public static final String DATA_FILE_DIR = "data_file_dir";
    /*
     * bundle's data key : albumfilelist
     * */
    public static final String DATA_FILE_LIST = "data_file_list";

    private ViewPager mVpPreview;
    private TextView mTvPage;
    private ImageView mIvBack, mIvSelect;

    private AlbumDirBean albumDirBean;
    private List<AlbumFileBean> albumFileBeans;
    private int startPosition;
    private int totalSize;
    private boolean isSelected;
    private AlbumFileBean mCurrentFileBean;

    private AlbumPreviewPageAdapter mAdapter;


    public AlbumPreviewFragment() {
    }

    public AlbumPreviewFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);

    }

    @Override
    public void updateAfterShow(Bundle bundle) {
        // Must run before initView and before each showing, since they read these fields. The
        // position defaults to 0. totalSize is fixed here, so the counter keeps this size until
        // the next call.
        startPosition = bundle.getInt(DATA_POSITION, 0);
        albumDirBean = bundle.getParcelable(DATA_FILE_DIR);
        albumFileBeans = albumDirBean.getAllPicBeans();
        totalSize = albumDirBean.getAllPicBeans().size();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // A fresh adapter is built at each showing, so the pager reflects the directory from
            // the latest bundle.
            mAdapter = new AlbumPreviewPageAdapter(albumDirBean, layoutInflater);
            mVpPreview.setAdapter(mAdapter);
            updateTitleBar(startPosition);
            mVpPreview.setCurrentItem(startPosition);
            mCurrentFileBean = albumFileBeans.get(startPosition);

        }
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        initInfo();
        v = inflater.inflate(R.layout.album_preview_fragment, null, false);
        mTvPage = (TextView) v.findViewById(R.id.tv_title_page);
        mIvBack = (ImageView) v.findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(this);
        mIvSelect = (ImageView) v.findViewById(R.id.iv_title_select);
        mIvSelect.setOnClickListener(this);
        mVpPreview = (ViewPager) v.findViewById(R.id.vp_preview);
        // updateTitleBar reads albumFileBeans and totalSize, so updateAfterShow must already have
        // run.
        updateTitleBar(startPosition);
        return v;
    }

    @Override
    protected void initData() {
        presenter = new AlbumPreviewPresenter(this, layoutInflater);
        mAdapter = new AlbumPreviewPageAdapter(albumDirBean, layoutInflater);
        mVpPreview.setAdapter(mAdapter);
        mVpPreview.setCurrentItem(startPosition);
        mCurrentFileBean = albumFileBeans.get(startPosition);
        // The listener is attached after setCurrentItem, so the first jump does not reach
        // onPageSelected; initView has already drawn the title for that position.
        mVpPreview.setOnPageChangeListener(this);
    }

    private void initInfo() {

    }

    public void updateTitleBar(int position) {
        // For example, position 0 of 12 pictures shows "1 / 12".
        mTvPage.setText((position + 1) + " / " + totalSize);
        // The bean under the current page is also the one the select button toggles.
        mCurrentFileBean = albumFileBeans.get(position);
        int id = mCurrentFileBean.isSelected() ? R.drawable.shopcart_sel : R.drawable.shopcart_unsel;
        mIvSelect.setImageResource(id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                controllListener.backToMainFragment();
                break;
            case R.id.iv_title_select:
                List<AlbumFileBean> selected = controllListener.getAlbumFileSelected();
                // The bean's flag is flipped first; the shared selection list and the icon then
                // follow its new value.
                mCurrentFileBean.setSelected(!mCurrentFileBean.isSelected());
                if (mCurrentFileBean.isSelected()) {
                    selected.add(mCurrentFileBean);
                    mIvSelect.setImageResource(R.drawable.shopcart_sel);
                } else {
                    selected.remove(mCurrentFileBean);
                    mIvSelect.setImageResource(R.drawable.shopcart_unsel);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter, the current bean and the select icon in step with the visible page.
        updateTitleBar(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter with one inflated page per picture in the directory. Pages are created and
     * released as the ViewPager asks for them.
     */
    private class AlbumPreviewPageAdapter extends PagerAdapter {
        private AlbumDirBean albumDirBean;
        private List<AlbumFileBean> albumFileBeans;
        private LayoutInflater inflater;
        private int startPosition;

        public AlbumPreviewPageAdapter(AlbumDirBean albumDirBean, LayoutInflater inflater) {
            this.albumDirBean = albumDirBean;
            this.albumFileBeans = albumDirBean.getAllPicBeans();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return albumFileBeans != null && albumFileBeans.size() > 0 ? albumFileBeans.size() : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = inflater.inflate(R.layout.album_preview_item, container, false);
            PhotoView photoView = (PhotoView) v.findViewById(R.id.iv_album_preview);
            photoView.enable();
            AlbumFileBean fileBean = albumFileBeans.get(position);
            ImageLoader.getInstance().loadImage(fileBean.getAlbumFilePath(), photoView);
            // PagerAdapter requires the page to be added to the container here and returned as its
            // key object.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, so it is removed directly; isViewFromObject
            // matches by identity for the same reason.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
