/*
 * Pages are the caller's own views rather than inflated ones. instantiateItem moves a view into
 * the container and destroyItem only detaches it, so each view lives as long as the list does.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views (picture layouts): page i shows views.get(i).
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    /**
     * The element type is Object, so an entry that is not a View throws ClassCastException in
     * instantiateItem.
     */
    private List<Object> views;

    public ImageViewPagerAdapter(List<Object> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) views.get(position);
        // A page view can belong to one parent only; it is detached from an earlier pager first.
        ViewParent parent = page.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, so the same instance comes back when the page is shown again.
        container.removeView((View) object);
    }
}
