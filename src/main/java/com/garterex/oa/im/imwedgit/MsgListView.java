/*
 * A chat message list view that acts as its own scroll listener. Every scroll callback reports the
 * first visible row to a FloatageTimeChange, and asks a RequestListViewData for more data while
 * the top rows are in view. When its size changes, the list jumps to its last row.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garterex.oa.util.LogUtil;

public class MsgListView extends ListView implements AbsListView.OnScrollListener {
    private RequestListViewData requestListViewData;
    private FloatageTimeChange floatageTimeChange;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Threshold for the first visible row index: onRefresh fires while that index is below this
     * value.
     */
    private int nextFetchWhen = 3;

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener is registered through super because this class's setOnScrollListener only
        // stores the listener and would not attach it.
        super.setOnScrollListener(this);
    }

    public MsgListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setRequestListViewData(RequestListViewData r) {
        this.requestListViewData = r;
    }

    public void setFloatageTimeChange(FloatageTimeChange f) {
        this.floatageTimeChange = f;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("Zuo", "onScrollStateChanged" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        try {
            if (floatageTimeChange != null) {
                floatageTimeChange.onChange(firstVisibleItem);
            }
            // Checked on every onScroll callback. While the first visible row is 0, 1 or 2,
            // onRefresh can be called again and again; at 3 or above it is not called.
            if (requestListViewData != null
                    && firstVisibleItem < nextFetchWhen) {
                if (requestListViewData != null)
                    requestListViewData.onRefresh();
            }
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // Selects the last row; a count of 20 selects index 19. With no adapter set, the
            // exception is caught and printed.
            setSelection(getAdapter().getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RequestListViewData {
        public void onRefresh();
    }

    public interface FloatageTimeChange {
        public void onChange(int index);
    }
}
