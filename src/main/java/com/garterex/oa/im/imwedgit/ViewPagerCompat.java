/*
 * Gates both touch paths of ViewPager with one flag. When the flag is false, the pager neither
 * intercepts nor handles touches, so children receive them and the page stays put.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging can be switched off, e.g. while a row inside it is swiped sideways.
 */
public class ViewPagerCompat extends ViewPager {

	private boolean pagingEnabled = true;

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With paging off, the && short-circuits and ViewPager's own handling is skipped entirely
		// for these events.
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
