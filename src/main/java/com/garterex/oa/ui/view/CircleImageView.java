/*
 * Adds nothing of its own; the three constructors pass straight to the framework view, and the
 * two- and three-argument ones allow inflation from XML.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar of the contact rows; the framework's circle image view.
 */
public class CircleImageView extends com.garterex.toafrica.framework.view.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
