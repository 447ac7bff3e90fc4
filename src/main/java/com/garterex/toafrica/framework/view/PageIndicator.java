/*
 * Contract for a view that tracks a ViewPager's page changes. It can bind to a pager, optionally
 * at a start page, jump to a page, and accept one extra page listener.
 */
package com.garterex.toafrica.framework.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator  extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
