/*
 * Pins a tagged descendant to the top of the viewport while scrolling. Each layout re-collects the
 * views tagged STICKY_TAG, and each layout or scroll change picks the lowest tagged view whose top
 * has passed the scroll position. That pick and a push-up offset are stored. dispatchDraw then
 * paints a second copy of that view at the visible top, shifted up by the offset.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView in which views tagged "sticky" (android:tag="sticky") stay pinned at the top once
 * they would scroll out of view, until the next sticky view pushes them away.
 */
public class StickyScrollView3 extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    /**
     * Collected anew on every layout, in tree order. Visibility is checked later, at update time.
     */
    private final List<View> stickyViews = new ArrayList<>();
    /**
     * The view drawn pinned, or null while no sticky view has scrolled past the top.
     */
    private View currentlySticking;
    /**
     * Zero or negative; how far the pinned copy is moved up so the next sticky view can push it
     * out.
     */
    private int stickyOffset;

    public StickyScrollView3(Context context) {
        super(context);
    }

    public StickyScrollView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cleared first so views removed or re-tagged since the last layout stop sticking.
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    private void findStickyViews(View view) {
        // The search does not look inside a sticky view, so sticky views nested in one are never
        // found.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    /**
     * Top of a descendant in the coordinates of the scrolled content.
     */
    private int topInContent(View view) {
        int top = view.getTop();
        View parent = (View) view.getParent();
        // Sums the offsets of the parents up to this ScrollView. getTop ignores scrolling, so the
        // result can be compared directly with getScrollY.
        while (parent != null && parent != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private void updateSticky() {
        View sticking = null;
        View next = null;
        int scrollY = getScrollY();
        for (View view : stickyViews) {
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            int top = topInContent(view);
            if (top <= scrollY) {
                // Among views already above the viewport top, the one furthest down wins; among
                // those below it, the nearest one becomes "next".
                if (sticking == null || top > topInContent(sticking)) {
                    sticking = view;
                }
            } else if (next == null || top < topInContent(next)) {
                next = view;
            }
        }
        stickyOffset = 0;
        // For example, with the pinned view 40px tall, the next one at content top 530 and scrollY
        // 500: 530 - 500 - 40 = -10, so the copy is drawn 10px higher. When the next view is 60px
        // or more below the top, min clamps the offset to 0.
        if (sticking != null && next != null) {
            // The next sticky view pushes the current one up.
            stickyOffset = Math.min(0, topInContent(next) - scrollY - sticking.getHeight());
        }
        if (sticking != currentlySticking) {
            currentlySticking = sticking;
        }
        // Redraws on every call, since the offset can change even when the pinned view stays the
        // same.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlySticking != null) {
            int save = canvas.save();
            // Canvas is in content coordinates: draw the sticky view at the visible top.
            canvas.translate(topLeftInContent(currentlySticking), getScrollY() + stickyOffset);
            // The canvas is already translated, so the clip covers just the pinned view's own
            // bounds.
            canvas.clipRect(0, 0, currentlySticking.getWidth(), currentlySticking.getHeight());
            currentlySticking.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private int topLeftInContent(View view) {
        int left = view.getLeft();
        View parent = (View) view.getParent();
        while (parent != null && parent != this) {
            left += parent.getLeft();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return left;
    }
}
