/*
 * Adds only the two constructors to CirclePageIndicator, so it measures, draws and handles taps
 * and page changes exactly as that class does.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dot indicator of the (deprecated) picture header of the buying-lead list; the same widget as
 * CirclePageIndicator.
 */
public class CircleIndicator extends CirclePageIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
