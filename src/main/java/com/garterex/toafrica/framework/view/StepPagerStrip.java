/*
 * Draws one equal-width bar per page across the padded width, with a fixed gap between bars. The
 * bar's position relative to currentPage picks its color. setPageCount and setCurrentPage only
 * store values and redraw. A tap is mapped back to a bar index with the same width and gap, and is
 * reported on finger-up.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Progress strip of a step-by-step (wizard) pager: one bar per page, the pages before the current
 * one drawn as done, the current one highlighted. Tapping a bar reports its page index.
 */
public class StepPagerStrip extends View {

    private static final int COLOR_NEXT = 0xFFD5D5D5;
    private static final int COLOR_PREVIOUS = 0xFFF9A66B;
    private static final int COLOR_CURRENT = 0xFFF95D01;

    public interface OnPageSelectedListener {
        void onPageStripSelected(int position);
    }

    private int pageCount;
    private int currentPage;
    private OnPageSelectedListener onPageSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar height and gap are both 4dp, converted once in the constructor.
     */
    private final float tabHeight;
    private final float tabSpacing;

    public StepPagerStrip(Context context) {
        this(context, null);
    }

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tabSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    private float tabWidth() {
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The gaps are removed first: 300px wide, 3 pages and a 4px gap give (300 - 8) / 3 ≈
        // 97.3px per bar. Zero or negative page counts give 0, which avoids dividing by zero.
        return pageCount <= 0 ? 0 : (available - tabSpacing * (pageCount - 1)) / pageCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wraps exactly one bar plus vertical padding, and the width follows the
        // parent's spec.
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(tabHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        float width = tabWidth();
        // Bars are centred vertically, in case the view is laid out taller than it measured.
        float top = (getHeight() - tabHeight) / 2f;
        float left = getPaddingLeft();
        for (int i = 0; i < pageCount; i++) {
            // Earlier pages, the current page and later pages each get their own color.
            paint.setColor(i < currentPage ? COLOR_PREVIOUS : i == currentPage ? COLOR_CURRENT : COLOR_NEXT);
            canvas.drawRect(left, top, left + width, top + tabHeight, paint);
            left += width + tabSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onPageSelectedListener != null) {
            float slot = tabWidth() + tabSpacing;
            // Each slot is a bar plus the gap after it. With 97.3px bars and 4px gaps, x = 150
            // gives 150 / 101.3 = 1, and a tap in the gap after bar 0 still counts as bar 0.
            int position = (int) ((event.getX() - getPaddingLeft()) / slot);
            if (position >= 0 && position < pageCount) {
                onPageSelectedListener.onPageStripSelected(position);
            }
        }
        // The DOWN must be consumed for the later ACTION_UP to reach this view.
        return true;
    }
}
