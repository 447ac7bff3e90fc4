/*
 * Stand-in for the DslTabLayout library (com.angcyo.tablayout, not served by Maven Central):
 * only the members this app calls, plus what ViewPager2Delegate needs.
 */
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling row of tab views added with addView. Tabs share the width when they
 * fit; the selected tab is marked selected, its texts coloured, and underlined. A tap selects the
 * tab and tells the selection listener (the pager delegate).
 */
public class DslTabLayout extends HorizontalScrollView {

    /**
     * The text colours and the underline colour are fixed in this stub, and the constructor reads
     * no XML attributes for them, unlike DslTabLayout, where tab_select_color and
     * tab_deselect_color set the selected and unselected tab colours.
     */
    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_TEXT_SELECTED = 0xFFF95D01;

    /**
     * Told about a tab the user selected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int fromIndex, int toIndex);
    }

    private final TabStrip strip;
    private int currentIndex = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        super.addView(strip, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws the underline of the selected tab.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(COLOR_TEXT_SELECTED);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(currentIndex);
            if (tab != null) {
                int inset = tab.getWidth() / 4;
                canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight,
                        tab.getRight() - inset, getHeight(), paint);
            }
        }
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == strip) {
            super.addView(child, index, params);
            return;
        }
        // Tabs go into the strip; each gets a share of spare width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        strip.addView(child, index, lp);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int to = strip.indexOfChild(v);
                int from = currentIndex;
                setCurrentItem(to, true);
                if (onTabSelectedListener != null && to != from) {
                    onTabSelectedListener.onTabSelected(from, to);
                }
            }
        });
        if (currentIndex < 0) {
            setCurrentItem(0, false);
        } else {
            updateTabs();
        }
    }

    /**
     * Selects a tab and scrolls it into view; the listener is not told.
     */
    public void setCurrentItem(int index, boolean smoothScroll) {
        if (index < 0 || index >= strip.getChildCount()) {
            return;
        }
        currentIndex = index;
        updateTabs();
        final View tab = strip.getChildAt(index);
        final boolean smooth = smoothScroll;
        post(new Runnable() {
            @Override
            public void run() {
                int target = Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2);
                if (smooth) {
                    smoothScrollTo(target, 0);
                } else {
                    scrollTo(target, 0);
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            boolean selected = i == currentIndex;
            tab.setSelected(selected);
            colorTexts(tab, selected ? COLOR_TEXT_SELECTED : COLOR_TEXT);
        }
        strip.invalidate();
    }

    private static void colorTexts(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colorTexts(group.getChildAt(i), color);
            }
        }
    }
}
