/*
 * Lays out a grid of photo slots inflated from a layout file. Construction only inflates the
 * content and finds the grid. initData() must be called afterwards to create photoNum empty,
 * unpicked slots and the adapter. dataList and mAdapter stay null until then. The option listener
 * must be set before initData, since that is the only place it is handed to an adapter.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择流程控制处理View
 */
public class PhotosPickerView extends LinearLayout {

    private LayoutInflater layoutInflater;
    private View contentView;
    private MyGridView mGridPickPhotos;
    private PhotosPickerAdapter mAdapter;
    private PhotosPickerAdapter.OnPhotoPickOptionListener onPhotoPickOptionListener;
    private List<PhotoPickDataBean> dataList;//图片集合
    /**
     * Number of slots initData creates, six by default.
     */
    private int photoNum = 6;

    public PhotosPickerView(Context context) {
        super(context);
        initView(context);
    }

    public PhotosPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhotosPickerView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the XML root's layout params are dropped; the next line
        // supplies full width and content height instead.
        contentView = layoutInflater.inflate(R.layout.photo_picker_content_view_layout, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        // The grid is searched among this view's children, including the content just added;
        // gv_photo_picker must be a MyGridView.
        mGridPickPhotos = (MyGridView) findViewById(R.id.gv_photo_picker);
    }

    public void initData() {
        //初始化适配器
        dataList = new ArrayList<PhotoPickDataBean>(photoNum);
        // Fills every slot up front, so the grid always shows photoNum cells, each starting
        // unpicked.
        for (int i = 0; i < photoNum; i++) {
            PhotoPickDataBean data = new PhotoPickDataBean();
            data.setPicked(false);
            dataList.add(data);
        }
        // The current listener is captured here. Setting it later only updates the field and does
        // not reach this adapter.
        mAdapter = new PhotosPickerAdapter(layoutInflater, dataList, onPhotoPickOptionListener);
        mGridPickPhotos.setAdapter(mAdapter);
    }

    public void notifyAllDataView() {

    }

    public PhotosPickerAdapter.OnPhotoPickOptionListener getOnPhotoPickOptionListener() {
        return onPhotoPickOptionListener;
    }

    public void setOnPhotoPickOptionListener(PhotosPickerAdapter.OnPhotoPickOptionListener onPhotoPickOptionListener) {
        this.onPhotoPickOptionListener = onPhotoPickOptionListener;

    }

    public List<PhotoPickDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<PhotoPickDataBean> dataList) {
        // Replaces only the field; neither the adapter nor the grid is updated by this setter.
        this.dataList = dataList;
    }

    public PhotosPickerAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(PhotosPickerAdapter mAdapter) {
        // Stores the adapter without attaching it to the grid.
        this.mAdapter = mAdapter;
    }
}
