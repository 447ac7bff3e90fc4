/*
 * Inflates one tab layout per addTabItem call, wraps its views in a TabItem and keeps them in
 * tabItems in child order. Checking is purely visual: setCheckedIndex recolours every tab and
 * shows the underline only on the matching index. The click handler checks the tab first and then
 * tells the listener, even when that tab was already checked. No index is stored, so the group has
 * no notion of a current tab.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs, each a count over a title with an underline when checked. A tap
 * checks the tab and reports its index to the OnTabItemClickListener; setCheckedIndex only
 * changes the look.
 */
public class CustomTabGroup extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_CHECKED = 0xFFF95D01;

    public interface OnTabItemClickListener {
        void onTabItemClicked(int index);
    }

    private final List<TabItem> tabItems = new ArrayList<>();
    private OnTabItemClickListener onTabClickListener;

    public CustomTabGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab, built from the custom_tab_item_cancel_layout item layout.
     */
    public static class TabItem {
        private final View view;
        private final TextView mTvCount;
        private final TextView mTvTitle;
        private final View mLine;

        /**
         * The layout must contain all three ids; a missing one leaves a null that fails on first
         * use.
         */
        TabItem(View view) {
            this.view = view;
            mTvCount = (TextView) view.findViewById(R.id.tv_tab_item_count);
            mTvTitle = (TextView) view.findViewById(R.id.tv_tab_item_title);
            mLine = view.findViewById(R.id.v_tab_item_line);
        }

        /**
         * Lets the owner change a tab's count after it was added, without touching its checked
         * look.
         */
        public void setmTvCount(String count) {
            mTvCount.setText(count);
        }

        void setChecked(boolean checked) {
            int color = checked ? COLOR_CHECKED : COLOR_NORMAL;
            mTvCount.setTextColor(color);
            mTvTitle.setTextColor(color);
            // INVISIBLE rather than GONE keeps the underline's space, so the tab height stays the
            // same when checked.
            mLine.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void addTabItem(String title, String count) {
        // attachToRoot is false because the view is added below with weight params that replace
        // the inflated ones.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_item_cancel_layout, this, false);
        final TabItem item = new TabItem(view);
        item.mTvTitle.setText(title);
        item.mTvCount.setText(count);
        item.setChecked(false);
        final int index = tabItems.size();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabItemClicked(index);
                }
            }
        });
        tabItems.add(item);
        addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Throws IndexOutOfBoundsException for an index that was never added.
     */
    public TabItem getTabItem(int index) {
        return tabItems.get(index);
    }

    public void setCheckedIndex(int index) {
        // An index matching no tab, such as -1, leaves every tab unchecked; setAllUnchecked relies
        // on this.
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setChecked(i == index);
        }
    }

    public void setAllUnchecked() {
        setCheckedIndex(-1);
    }

    public void setOnTabClickListener(OnTabItemClickListener listener) {
        this.onTabClickListener = listener;
    }
}
