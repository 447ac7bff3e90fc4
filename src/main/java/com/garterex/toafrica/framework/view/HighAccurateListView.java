/*
 * Measures a ListView to the full height of its rows. The normal measure sets the width first.
 * Every row view is then taken from the adapter, measured at the list's inner width, and its
 * height is added up with the dividers and the vertical padding to give the measured height.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A non-scrolling ListView for use inside a ScrollView whose height is the sum of its rows, each
 * measured at the list's real width (so wrapped multi-line rows are counted in full), plus the
 * dividers and padding.
 */
public class HighAccurateListView extends ListView {

    public HighAccurateListView(Context context) {
        super(context);
    }

    public HighAccurateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighAccurateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth() holds this list's width; only the height is
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        int width = getMeasuredWidth();
        // Without an adapter or a width, the normal measurement stands.
        if (adapter == null || width <= 0) {
            return;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int total = getPaddingTop() + getPaddingBottom();
        int count = adapter.getCount();
        View convertView = null;
        int lastType = -1;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // A row view is passed back as convertView only to the next row, and only when that
            // row has the same view type.
            View child = adapter.getView(i, type == lastType ? convertView : null, this);
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed positive row height is kept exactly. Match-parent and wrap-content rows are
            // measured with no height limit, so wrapped text reports its full height.
            int childHeightSpec = lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            total += child.getMeasuredHeight();
            convertView = child;
            lastType = type;
        }
        // Example: 3 rows of 100 px, a 2 px divider and 10 px padding at top and bottom give 20 +
        // 300 + 4 = 324. An empty adapter gives just the padding.
        if (count > 1) {
            total += getDividerHeight() * (count - 1);
        }
        setMeasuredDimension(width, total);
    }
}
