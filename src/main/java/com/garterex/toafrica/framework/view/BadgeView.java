/*
 * Builds a pill-shaped TextView in code. The constructor then swaps the target out of its parent
 * for a FrameLayout that holds the target at full size with the badge on top. applyPosition turns
 * badgePosition into a FrameLayout gravity, so it takes effect only once the badge sits in that
 * FrameLayout. The target needs a ViewGroup parent when the badge is created; otherwise the badge
 * joins no layout, and show() makes nothing visible.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over a corner of a target view. The target is moved into a FrameLayout
 * that takes its place (and layout params) in the parent, and the badge is laid over it. The
 * badge stays hidden until show().
 */
public class BadgeView extends TextView {

    /**
     * applyPosition sets a gravity only for this value.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Sizes go through dp, so at density 3 the side padding is 15 px and the minimum size 48
        // px.
        int padH = dp(5);
        setPadding(padH, 0, padH, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFE53935"));
        // The 8 dp radius is half the 16 dp minimum height, so the ends are fully round.
        background.setCornerRadius(dp(8));
        setBackground(background);
        // GONE rather than INVISIBLE, so the badge takes no space until show().
        setVisibility(View.GONE);
        attachToTarget();
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates, e.g. 5 dp at density 2.625 is
        // 13.125, which becomes 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void attachToTarget() {
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        FrameLayout container = new FrameLayout(getContext());
        // clipChildren off lets the badge reach a little past the target's corner.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        // The index and params are read before the removal, so the container goes into exactly the
        // target's slot and is sized as the target was.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // A view can have only one parent, so the target must leave the group before it joins the
        // container.
        group.removeView(target);
        group.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // If attachToTarget did not run to the end, the badge has no FrameLayout params, so a
        // position set through setBadgePosition is only stored.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (badgePosition == POSITION_TOP_RIGHT) {
            lp.gravity = Gravity.TOP | Gravity.END;
        }
        // Setting the params again makes the view lay out with the new gravity.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
