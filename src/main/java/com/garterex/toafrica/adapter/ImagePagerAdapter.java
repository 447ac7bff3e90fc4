/*
 * Each page is inflated fresh when the pager asks for it and removed from the container when
 * destroyed, so nothing is cached between visits. getCount decides how many of the leading list
 * entries become pages, and setNewPickMode changes that count and tells the pager to rebuild. With
 * the list unchanged, switching to the new pick mode adds exactly one page, the last entry.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

/**
 * Pager of the picked pictures of a post (their ImageBean bitmaps), one zoomable page each, as
 * shown by the picture viewer popups. In the old pick mode (the default) the list ends with the
 * "add picture" tile, which gets no page; in the new pick mode every entry is a picture.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<ImageBean> listData;
    private final LayoutInflater layoutInflater;
    /**
     * False until setNewPickMode is called, which means the old pick mode.
     */
    private boolean isNewPickMode;

    public ImagePagerAdapter(List<ImageBean> listData, LayoutInflater layoutInflater) {
        this.listData = listData;
        this.layoutInflater = layoutInflater;
    }

    public void setNewPickMode(boolean isNewPickMode) {
        this.isNewPickMode = isNewPickMode;
        // Notifies the pager because the page count depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (listData == null) {
            return 0;
        }
        // In the old mode, 4 entries (3 pictures plus the add tile) give 3 pages; an empty list
        // gives max(-1, 0) = 0 instead of -1.
        return isNewPickMode ? listData.size() : Math.max(listData.size() - 1, 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = layoutInflater.inflate(R.layout.show_big_image_item, container, false);
        PhotoView photoView = (PhotoView) page.findViewById(R.id.pv_big_image);
        // Zoom is switched on for every page.
        photoView.enable();
        Bitmap image = listData.get(position).getImage();
        if (image != null) {
            photoView.setImageBitmap(image);
        } else {
            // A bean without a bitmap shows the error drawable instead of a blank page.
            photoView.setImageResource(R.drawable.error);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
