/*
 * Shows the album folders as a list, with a made-up "All" entry first that holds every picture the
 * controller knows about. initView inflates the layout into the shared field v and sets up the
 * title and bottom bars. initData then asks the presenter for the folders of the controller's
 * directory paths. The folder list comes back in updateAllAlbumList, which adds the "All" entry,
 * gives the full list to the controller and fills the ListView. A tapped folder and the right
 * title button are both handed back to the controller.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AlbumListAdapter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumSubPresenter;
import com.garterex.toafrica.view.IAlbumSubView;

import java.util.List;

/**
 * 相册文件夹列表界面
 */
public class AlbumSubFragment extends AlbumBaseFragment<AlbumSubPresenter> implements IAlbumSubView, AlbumListAdapter.OnOperationListener {

    /**
     * Created on the first list update and reused for every later one, so the ListView keeps the
     * same adapter.
     */
    private AlbumListAdapter mAdapter;
    private ListView mLvAlbumList;
    private TextView mTvAlbums;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvPreview;
    private TextView mTvSetting;
    private TextView mTvOK;

    public AlbumSubFragment() {
    }

    public AlbumSubFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);
    }

    /**
     * 初始化界面
     *
     * @param inflater  布局填充服务
     * @param container
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflated root goes into the base-class field v, which initTitleAndBottom reads, so
        // this line must run first.
        v = inflater.inflate(R.layout.album_sub_fragment, null, false);
        initTitleAndBottom();
        mLvAlbumList = (ListView) v.findViewById(R.id.lv_main_albums);
        return v;
    }

    /**
     * Unused bar buttons are set INVISIBLE rather than GONE, so they keep their space in the
     * layout. The title and the right title button both use this fragment as click listener, but
     * onClick here only acts on the right one.
     */
    private void initTitleAndBottom() {
        mTvAlbums = (TextView) v.findViewById(R.id.tv_title_left);
        mTvAlbums.setVisibility(View.INVISIBLE);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title_name);
        mTvTitle.setText("Album");
        mTvTitle.setOnClickListener(this);
        mTvCancel = (TextView) v.findViewById(R.id.tv_title_right);
        mTvCancel.setOnClickListener(this);

        mTvPreview = (TextView) v.findViewById(R.id.tv_bottom_left);
        mTvPreview.setVisibility(View.INVISIBLE);
        mTvSetting = (TextView) v.findViewById(R.id.tv_bottom_setting);
        mTvSetting.setVisibility(View.INVISIBLE);
        mTvOK = (TextView) v.findViewById(R.id.tv_bottom_right);
        mTvOK.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The presenter is created here, so initData must run before any folder list can arrive in
        // updateAllAlbumList.
        presenter = new AlbumSubPresenter(this, layoutInflater);
        presenter.getAllAlbumDirList(controllListener.getAllDirPaths());
    }

    @Override
    public void updateAllAlbumList(List<AlbumDirBean> allAlbumDirBeans) {
        List<AlbumFileBean> allPic = controllListener.getAllPic();
        // The "All" entry's cover is the first picture of the controller's full list, or null when
        // that list is empty.
        AlbumDirBean allBean = new AlbumDirBean();
        allBean.setAlbumDirName("All");
        allBean.setAllPicBeans(allPic);
        allBean.setPicTotalNum(allPic.size());
        if (allPic.size() == 0) {
            allBean.setFirstPicPath(null);
        } else {
            allBean.setFirstPicPath(allPic.get(0).getAlbumFilePath());
        }
        // This changes the caller's list in place. With 3 folders it ends up with 4 entries and
        // "All" at position 0.
        allAlbumDirBeans.add(0, allBean);
        //这里进行控制器刷新AllAllbumDir列表，方便后面获取该列表
        controllListener.updateAllAlbumDirBeans(allAlbumDirBeans);
        //更改UI
        if (mAdapter == null) {
            // Later updates replace listData and call notifyDataSetChanged instead of building a
            // new adapter.
            mAdapter = new AlbumListAdapter(layoutInflater, allAlbumDirBeans, this);
            mLvAlbumList.setAdapter(mAdapter);
        } else {
            mAdapter.listData = allAlbumDirBeans;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(int position, AlbumDirBean albumDirBean) {
        //更改UI
        controllListener.selectAlbumAndBackToMain(albumDirBean);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click, including the title's.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_title_right) {
            //右上角，是取消按钮
            controllListener.backToMainFragment();
        }
    }
}
