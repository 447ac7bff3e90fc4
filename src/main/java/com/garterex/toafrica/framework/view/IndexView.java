/*
 * A TextView whose setCurrentIndex shows the given number as decimal text exactly as passed; no
 * offset is added here, so the caller decides where counting starts.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the number of the picture on screen (counted from 1) over a picture pager.
 */
public class IndexView extends TextView {

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentIndex(int index) {
        setText(String.valueOf(index));
    }
}
