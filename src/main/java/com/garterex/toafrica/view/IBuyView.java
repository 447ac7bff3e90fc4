/*
 * Buy tab contract that is given the header advertisements along with their PagerAdapter and
 * current page index, and the cart count as an int.
 */
package com.garterex.toafrica.view;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.AdvertisementBeen;

import java.util.List;

public interface IBuyView extends IFragmentView {
    void setHeadAdvertisementData(List<AdvertisementBeen> list, PagerAdapter myAdder, int curItem);
    void getCartCountSharedpreference(int cartCount);
}
