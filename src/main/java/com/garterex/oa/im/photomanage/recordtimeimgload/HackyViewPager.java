/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown inside it never
 * leaves the pager.
 */
package com.garterex.oa.im.photomanage.recordtimeimgload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages of zoomable images: the pointer-index errors that multi-touch zooming can
 * make the pager's touch handling throw are swallowed instead of crashing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False means the event is not intercepted, so it goes on to the page's own view.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The failed event is reported as not handled.
			return false;
		}
	}
}
