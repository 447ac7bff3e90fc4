/*
 * Compares the scroll offset with the bottom of the single child on every scroll change. It calls
 * the listener only when the at-bottom state flips, so the listener hears one true on arrival and
 * one false on leaving.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports whether it is scrolled to the bottom each time that changes.
 */
public class BottomScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private OnScrollToBottomListener onScrollToBottomListener;
    /**
     * Starts false, so no call happens until the view first reaches the bottom.
     */
    private boolean isBottom = false;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Example: a child ending at 2000 px in an 800 px view with no bottom padding counts as
        // bottom once t reaches 1200. With no child, the view is never at the bottom.
        boolean bottom = child != null && t + getHeight() - getPaddingBottom() >= child.getBottom();
        if (bottom != isBottom) {
            isBottom = bottom;
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollBottomListener(bottom);
            }
        }
    }
}
