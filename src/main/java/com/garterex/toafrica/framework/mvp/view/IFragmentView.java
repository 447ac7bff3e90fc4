/*
 * Fragment view contract, adding to IView hooks for an image pager with a start item, a grid
 * adapter, a second list adapter and a login result.
 */
package com.garterex.toafrica.framework.mvp.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.adapter.MyBaseAdapter;

public interface IFragmentView extends IView{
    public void setImageViewPager(PagerAdapter adapter, int currentItem);
    public void setGridAdapter(MyBaseAdapter adapter);

    public void loginResult(Object result);

    public void setOtherListAdapter(MyBaseAdapter adapter);
}
