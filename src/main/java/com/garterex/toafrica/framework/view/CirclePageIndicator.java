/*
 * Draws page dots from the bound ViewPager's adapter count and listens to that pager itself. It
 * mirrors position and drag offset into currentPage and pageOffset, then forwards each event to
 * the optional outside listener. setViewPager must come before setCurrentItem, and page events
 * reach the outside listener only through this view.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the selected dot is filled and follows the
 * swipe. Tapping left or right of the current dot moves one page back or forward. Page changes
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int COLOR_PAGE = 0x66FFFFFF;
    private static final int COLOR_FILL = 0xFFF95D01;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels; it is both the dot radius and the gap between dots.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        pagePaint.setColor(COLOR_PAGE);
        fillPaint.setColor(COLOR_FILL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. A new pager replaces the old one, whose
        // listener is removed first so it stops moving these dots.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only valid after setViewPager. It moves the pager and redraws at once, without waiting
        // for the pager's callback.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No pager or no adapter counts as zero pages, which makes the view only padding wide and
     * draws nothing.
     */
    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // The width is count diameters plus count - 1 one-radius gaps, and the +1 makes up for the
        // int cast. Example: 3 pages at radius 6 px give 36 + 12 + 1 = 49 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float total = count * 2 * radius + (count - 1) * radius;
        // left is the centre of the first dot, with the row centred in the padded area. Example:
        // width 100, no padding, 3 dots, radius 6: total 48, left 32, dots at 32, 50 and 68.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // The filled dot slides between dots with the drag; at page 0 with offset 0.5 it sits at
        // 41 in the example above.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager == null || pageCount() == 0) {
            return false;
        }
        // Taps go by the view's horizontal middle: lifting a finger left of it goes back a page
        // and right of it goes forward, with nothing at either end of the range. Every event is
        // consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float half = getWidth() / 2f;
            if (currentPage > 0 && event.getX() < half) {
                viewPager.setCurrentItem(currentPage - 1);
            } else if (currentPage < pageCount() - 1 && event.getX() > half) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // onPageSelected can fire in the middle of a swipe. Updating only when no offset is
        // pending keeps the filled dot from jumping ahead of the finger, and onPageScrolled sets
        // the position as the drag goes on.
        if (pageOffset == 0f) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
