/*
 * Builds each item in code and keeps it in items in the same order as the child views, so one
 * index names both. showChecked draws checked state as a blend fraction. This lets a pager drag
 * fade the check across two items through itemChangeChecked, while setCheckedIndex and its
 * listener-free variants set whole states. checkedIndex starts at -1, so no item looks checked
 * until one is set or tapped.
 */
package com.garterex.toafrica.framework.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of equally wide items, each an icon over a label, of which one is checked.
 * The checked item shows its checked icon and an accent label colour. A tap on another item checks
 * it and notifies the OnItemChangedListener.
 */
public class CustomRadioGroup extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_CHECKED = 0xFFF95D01;

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    private final List<Item> items = new ArrayList<>();
    /**
     * One evaluator for all items; it interpolates each ARGB channel between the two label
     * colours.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Holds -1 until an item is checked, and afterwards always a valid index, since out-of-range
     * values are ignored.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener onItemChangedListener;

    public CustomRadioGroup(Context context) {
        super(context);
        init();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * One item: the normal and the checked icon stacked (their alphas are blended while the
     * checked item moves) and the label below.
     */
    private static class Item {
        LinearLayout view;
        ImageView normalIcon;
        ImageView checkedIcon;
        TextView label;
    }

    public void addItem(int img, int checkedImg, String text) {
        Context context = getContext();
        final Item item = new Item();
        item.view = new LinearLayout(context);
        item.view.setOrientation(VERTICAL);
        item.view.setGravity(Gravity.CENTER);
        int pad = dp(4);
        item.view.setPadding(0, pad, 0, pad);

        FrameLayout icons = new FrameLayout(context);
        item.normalIcon = new ImageView(context);
        item.normalIcon.setImageResource(img);
        item.checkedIcon = new ImageView(context);
        item.checkedIcon.setImageResource(checkedImg);
        int iconSize = dp(24);
        icons.addView(item.normalIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
        icons.addView(item.checkedIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
        item.view.addView(icons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        item.label = new TextView(context);
        item.label.setText(text);
        item.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.label.setGravity(Gravity.CENTER);
        item.view.addView(item.label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The index is fixed when the item is added, so its clicks always check the same slot.
        final int index = items.size();
        item.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
            }
        });
        items.add(item);
        // Width 0 with weight 1 shares the row equally among all items.
        addView(item.view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A new item is always shown unchecked, since checkedIndex can only hold an index that
        // existed before this item.
        showChecked(item, index == checkedIndex ? 1f : 0f);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows an item between unchecked (0) and checked (1).
     */
    private void showChecked(Item item, float fraction) {
        item.checkedIcon.setAlpha(fraction);
        item.normalIcon.setAlpha(1f - fraction);
        // Example: fraction 0.5 gives a label colour halfway between COLOR_NORMAL and
        // COLOR_CHECKED in each channel, with both icons half transparent.
        item.label.setTextColor((Integer) argbEvaluator.evaluate(fraction, COLOR_NORMAL, COLOR_CHECKED));
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Checks the item; the listener is told only when the checked item changes.
     */
    public void setCheckedIndex(int index) {
        // changed must be read before the update, because afterwards checkedIndex already equals
        // index; tapping the checked item again therefore stays silent.
        boolean changed = index != checkedIndex;
        setCheckedIndexWithoutAction(index);
        if (changed && onItemChangedListener != null) {
            onItemChangedListener.onItemChanged();
        }
    }

    /**
     * Checks the item without telling the listener.
     */
    public void setCheckedIndexWithoutAction(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        checkedIndex = index;
        // Every item is reset, which also clears any half blend left by itemChangeChecked.
        for (int i = 0; i < items.size(); i++) {
            showChecked(items.get(i), i == index ? 1f : 0f);
        }
    }

    /**
     * Puts the check back on an item without telling the listener, e.g. when the tab just chosen
     * may not be opened.
     */
    public void setCheckThreeBut(int index) {
        setCheckedIndexWithoutAction(index);
    }

    /**
     * Blends the check from one item to the next while a pager is dragged; offset 0 is fully on
     * current, 1 fully on next. Indexes outside the row are ignored.
     */
    public void itemChangeChecked(int current, int next, float offset) {
        // Only the two named items change, and checkedIndex stays put. Example: current 0, next 1,
        // offset 0.25 shows item 0 at 0.75 and item 1 at 0.25. A later setCheckedIndex call
        // settles the look.
        if (current >= 0 && current < items.size()) {
            showChecked(items.get(current), 1f - offset);
        }
        if (next >= 0 && next < items.size()) {
            showChecked(items.get(next), offset);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }
}
