/*
 * Pages advertisement logos three to a page for a ViewPager. Each page inflates one layout with
 * three image views and loads the logos at list positions 3p, 3p+1 and 3p+2 through PicassoUtils.
 * A default image is used when the third index is past the end of the list.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AdvertisementBeen;

import java.util.List;

public class AdverViewPagerAdapter extends PagerAdapter {
    private List<AdvertisementBeen> listViews = null;

    public AdverViewPagerAdapter(List<AdvertisementBeen> datas) {
        this.listViews = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds size/3 to the nearest whole number. Five items give 1.67+0.5, truncated to 2
        // pages; four items give 1.83, truncated to 1 page. A remainder of one item therefore adds
        // no page.
        return (int) (listViews.size() / 3.0 + 0.5);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int width = UIUtils.dip2px(100);
        int height = UIUtils.dip2px(100);
        View inflate = View.inflate(UIUtils.getApplicationContext(), R.layout.adv_list_home_fragment, null);
        android.widget.ImageView imageView = (android.widget.ImageView) inflate.findViewById(R.id.image_view_1);
        PicassoUtils.setPicture(UIUtils.getApplicationContext(), listViews.get(position * 3).getAdLogoZh(), imageView, width, height);
        android.widget.ImageView imageView2 = (android.widget.ImageView) inflate.findViewById(R.id.image_view_2);
        PicassoUtils.setPicture(UIUtils.getApplicationContext(),  listViews.get(position * 3 + 1).getAdLogoZh(), imageView2, width, height);
        android.widget.ImageView imageView3 = (android.widget.ImageView) inflate.findViewById(R.id.image_view_3);
        // Covers a last page holding only two items. With size 5 and position 1, index 5 is past
        // the last index, 4, so the placeholder is used.
        if (listViews.size() - 1 < position * 3 + 2) {
            imageView3.setImageResource(R.drawable.image_default);
        } else {
            PicassoUtils.setPicture(UIUtils.getApplicationContext(),  listViews.get(position * 3 + 2).getAdLogoZh(), imageView3, width, height);

        }
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    @Override
    public int getItemPosition(Object object) {
        // Tells the ViewPager that no page keeps its place, so every page is rebuilt when the data
        // set changes.
        return POSITION_NONE;
    }
}
