/*
 * Subclasses the PhotoView library view without changes; the three constructors match its own so
 * it can be built in code or inflated from layouts.
 */
package com.garterex.oa.im.photomanage;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * Image view that zooms with pinch and double tap (the PhotoView library view).
 */
public class ZoomImageView extends PhotoView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
